/*
 * Runs on the reader page's handler after PreLoadChapterTask: appends the loaded pages to the
 * reader page and drops the chapter from the loading collection, without sending any message.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

import java.util.List;

class PreLoadChapterCallback implements Runnable {
    final PreLoadChapterTask task;
    final List pages;

    PreLoadChapterCallback(PreLoadChapterTask preLoadChapterTask, List list) {
        task = preLoadChapterTask;
        pages = list;
    }

    public void run() {
        QRReaderManager.getReaderPageOf(task.manager).addPagePresenter(pages);
        QRReaderManager.getLoadingChapters(task.manager).remove(Integer.valueOf(task.chapterId));
    }
}
