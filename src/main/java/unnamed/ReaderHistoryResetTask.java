/*
 * Marks the history rows of one book with status 1001 by updating where bookId matches; a null
 * book ID does nothing.
 */
package unnamed;

import com.veltadex.database.BookHistory;
import com.veltadex.reader.controller.ReaderDbHandle;

public class ReaderHistoryResetTask implements Runnable {
    final ReaderDbHandle handle;
    final String bookId;

    public ReaderHistoryResetTask(ReaderDbHandle dbHandle, String idOfBook) {
        this.handle = dbHandle;
        this.bookId = idOfBook;
    }

    public void run() {
        if (bookId != null) {
            // Only the book ID and status are filled in on this record.
            BookHistory bookHistory = new BookHistory();
            bookHistory.bookId = bookId;
            bookHistory.setStatus(1001);
            ReaderDbHandle.getDbAccess(handle).update(bookHistory, "bookId=?", new String[]{bookId});
        }
    }
}
