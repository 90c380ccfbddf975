/*
 * Background worker that loads the pages of an upcoming chapter through the book presenter. It
 * then posts a PreLoadChapterCallback so the pages are added on the reader page's handler thread.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

public class PreLoadChapterTask implements Runnable {
    final QRReaderManager manager;
    final int chapterId;

    public PreLoadChapterTask(QRReaderManager qrReaderManager, int nextChapter) {
        manager = qrReaderManager;
        chapterId = nextChapter;
    }

    public void run() {
        Log.colorDebug("QRReaderManager", "preLoadChapter chapterId = " + chapterId);
        // The load runs on the calling thread; only the result hand-off goes through the handler.
        List<QRPagePresenter> pagesInCacheForOrder = QRReaderManager.getBookPresenter(manager).loadChapterPages(manager.bookModel, chapterId);
        QRReaderManager.getReaderPageOf(manager).getHandler().post(new PreLoadChapterCallback(this, pagesInCacheForOrder));
    }
}
