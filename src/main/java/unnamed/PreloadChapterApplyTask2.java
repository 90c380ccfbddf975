/*
 * Runs on the reader page's handler after PreloadChapterTask2. It adds the presenters built in
 * forward mode to the reader page, then clears the manager's prepending flag.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;

import java.util.List;

class PreloadChapterApplyTask2 implements Runnable {

    final PreloadChapterTask2 loadTask;
    final List presenters;

    PreloadChapterApplyTask2(PreloadChapterTask2 preloadchaptertask2, List list) {
        super();
        loadTask = preloadchaptertask2;
        presenters = list;
    }

    public void run() {
        // A null or empty list clears prepending without adding presenters.
        if (presenters == null || presenters.size() == 0) {
            QRReaderManager.setPrependingChapter(loadTask.manager, false);
            return;
        }
        // Presenters are added before the flag is cleared, so the flag stays set until the page
        // holds them.
        QRReaderManager.getReaderPageOf(loadTask.manager).addPresenterInChapter(presenters);
        QRReaderManager.setPrependingChapter(loadTask.manager, false);
    }
}
