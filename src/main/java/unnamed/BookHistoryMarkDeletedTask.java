/*
 * Deletes the history entries of one book. A null book id does nothing.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.database.BookHistory;

public class BookHistoryMarkDeletedTask
implements Runnable {
    final String bookId;
    final IReaderPage page;

    public BookHistoryMarkDeletedTask(IReaderPage iReaderPage, String string) {
        this.page = iReaderPage;
        this.bookId = string;
    }

    @Override
    public void run() {
        if (this.bookId != null) {
            BookHistory bookHistory = new BookHistory();
            bookHistory.bookId = this.bookId;
            // The template object carries the id and status 1001. The rows to remove are chosen by
            // the bookId selection.
            bookHistory.setStatus(1001);
            this.page.em.remove(bookHistory, "bookId=?", new String[]{this.bookId});
        }
    }
}
