/*
 * Rx step that maps a book ID to the parsed update response string, turning preloading off first;
 * CommandResultFunc turns it back on.
 */
package unnamed;

import com.veltadex.net.QueryUpdateInfoTask;
import com.veltadex.reader.controller.QRReaderManager;

import rx.functions.Func1;

public class UpdateInfoQueryFunc implements Func1 {
    final QRReaderManager manager;
    final int chapterId;

    public UpdateInfoQueryFunc(QRReaderManager qrReaderManager, int chapterID) {
        this.manager = qrReaderManager;
        this.chapterId = chapterID;
    }

    public Object call(Object bookId) {
        return queryUpdateInfo((Integer) bookId);
    }

    public String queryUpdateInfo(Integer bookId) {
        QRReaderManager.setPreLoadDisabled(this.manager, true);
        // The query runs on whichever thread calls this step, and the chapter ID is passed on to
        // the parser.
        return QRReaderManager.parseUpdateResponse(this.manager, new QueryUpdateInfoTask().query(bookId, QRReaderManager.getReaderPageOf(this.manager)), this.chapterId);
    }
}
