/*
 * Runs on the reader page's handler after LoadChapterToCacheTask finishes: hands the pages to the
 * adapter, drops the chapter from the loading collection, then sends the task's message with arg1
 * set to the chapter ID.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

import java.util.List;

class ChapterLoadedCallback implements Runnable {
    final LoadChapterToCacheTask task;
    final List pages;

    ChapterLoadedCallback(LoadChapterToCacheTask loadChapterToCacheTask, List list) {
        task = loadChapterToCacheTask;
        pages = list;
    }

    public void run() {
        QRReaderManager.getReaderPageOf(task.manager).getAdapter().setPages(pages);
        QRReaderManager.getLoadingChapters(task.manager).remove(Integer.valueOf(task.chapterId));
        task.message.arg1 = task.chapterId;
        task.message.sendToTarget();
    }
}
