/*
 * Background worker that loads one chapter's pages through the book presenter. It then posts a
 * ChapterLoadedCallback to the reader page's handler, so the pages are applied and the message is
 * sent on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

public class LoadChapterToCacheTask implements Runnable {
    final QRReaderManager manager;
    final int chapterId;
    /**
     * Sent by ChapterLoadedCallback; its target receives the chapter ID in arg1.
     */
    final Message message;

    public LoadChapterToCacheTask(QRReaderManager qrReaderManager, int chapterID, Message msg) {
        manager = qrReaderManager;
        chapterId = chapterID;
        message = msg;
    }

    public void run() {
        Log.colorDebug("QRReaderManager", "loadChapterToCache worker run chapterId = " + chapterId);
        List<QRPagePresenter> pagesInCacheForOrder = QRReaderManager.getBookPresenter(manager).loadChapterPages(manager.bookModel, chapterId);
        QRReaderManager.getReaderPageOf(manager).getHandler().post(new ChapterLoadedCallback(this, pagesInCacheForOrder));
    }
}
