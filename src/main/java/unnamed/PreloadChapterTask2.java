/*
 * Background half of prepending a chapter. It builds page presenters for one chapter from the
 * manager's book model in MODE_FORWARD, passing the cursor and the start and end offsets. It then
 * posts the result in a PreloadChapterApplyTask2 to the reader page's handler.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.model.QRTextWordCursor;
import com.veltadex.reader.paint.presenter.QRBookPresenter;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

public class PreloadChapterTask2 implements Runnable {
    
    final QRReaderManager manager;
    final int chapterId;
    final QRTextWordCursor cursor;
    final int startOffset, endOffset;

    public PreloadChapterTask2(QRReaderManager qrreadermanager, int i, QRTextWordCursor QRTextWordCursor1, int j, int k) {
        super();
        manager = qrreadermanager;
        chapterId = i;
        cursor = QRTextWordCursor1;
        startOffset = j;
        endOffset = k;
    }

    public void run() {
        Log.e("QRReaderManager", (new StringBuilder()).append("preLoadChapter chapterId = ").append(chapterId).toString());
        List<QRPagePresenter> pagePresenters = QRReaderManager.getBookPresenter(manager).getPagePresentersFrom(
            manager.bookModel, chapterId, cursor, startOffset, QRBookPresenter.MODE_FORWARD, endOffset);
        // Posting moves the page change onto the handler's thread. The apply task clears the
        // prepending flag whether or not the list holds any presenters.
        QRReaderManager.getReaderPageOf(manager).getHandler().post(new PreloadChapterApplyTask2(this, pagePresenters));
    }
}
