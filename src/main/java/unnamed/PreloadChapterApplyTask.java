/*
 * Runs on the reader page's handler after PreloadChapterTask. It adds the presenters built in
 * backward mode to the reader page, then clears the manager's appending flag.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

import java.util.List;

class PreloadChapterApplyTask implements Runnable {

    final PreloadChapterTask loadTask;
    final List presenters;

    PreloadChapterApplyTask(PreloadChapterTask preloadchaptertask, List list) {
        super();
        loadTask = preloadchaptertask;
        presenters = list;
    }

    public void run() {
        // A null or empty list only clears the appending flag.
        if (presenters == null || presenters.size() == 0) {
            QRReaderManager.setAppendingChapter(loadTask.manager, false);
            return;
        }

        // Presenters are added before the flag is cleared, so the flag stays set until the page
        // holds them.
        QRReaderManager.getReaderPageOf(loadTask.manager).addPresenterInChapter(presenters);
        QRReaderManager.setAppendingChapter(loadTask.manager, false);
    }
}
