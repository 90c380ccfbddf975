/*
 * Background half of caching a chapter. It builds the page presenters for one chapter from the
 * manager's book model, then posts them in a ChapterCacheApplyTask to the reader page's handler,
 * so the adapter is changed on that handler's thread.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

public class ChapterCacheLoadTask implements Runnable {
    final QRReaderManager manager;
    final int chapterId;

    public ChapterCacheLoadTask(QRReaderManager qrreadermanager, int i) {
        super();
        manager = qrreadermanager;
        chapterId = i;
    }

    public void run() {
        Log.e("QRReaderManager", (new StringBuilder()).append("loadChapterToCache worker run chapterId = ").append(chapterId).toString());
        List<QRPagePresenter> list = QRReaderManager.getBookPresenter(manager).getPagePresenters(manager.bookModel, chapterId);
        QRReaderManager.getReaderPageOf(manager).getHandler().post(new ChapterCacheApplyTask(this, list));
    }
}
