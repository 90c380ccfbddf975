/*
 * Sets status 1001 on the history rows whose bookId matches, using a partly filled BookHistory as
 * the source of the update.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.database.BookHistory;

public class BookHistoryStatusUpdater implements Runnable {
    final IReaderPage page;
    final String bookId;

    public BookHistoryStatusUpdater(IReaderPage page, String bidArgument) {
        this.page = page;
        this.bookId = bidArgument;
    }

    @Override
    public void run() {
        // A null id skips the update.
        if(bookId != null) {
            BookHistory  bookHistory = new BookHistory();
            bookHistory.bookId = bookId;
            bookHistory.setStatus(1001);
            page.entityManager.update(bookHistory, "bookId=?", new String[]{bookId});
        }
    }
}
