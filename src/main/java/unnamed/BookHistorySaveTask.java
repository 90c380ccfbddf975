/*
 * Writes or updates the reading-history entry for the book currently open online. The entry is
 * stamped with the current time, and nothing happens when there is no online tag.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.Utility;
import com.veltadex.database.BookHistory;
import com.veltadex.online.OnlineTag;

public class BookHistorySaveTask
implements Runnable {
    final OnlineTag onlineTag;
    final IReaderPage page;

    public BookHistorySaveTask(IReaderPage iReaderPage, OnlineTag onlineTag) {
        this.page = iReaderPage;
        this.onlineTag = onlineTag;
    }

    @Override
    public void run() {
        if (this.onlineTag != null) {
            BookHistory bookHistory = new BookHistory();
            bookHistory.bookId = this.onlineTag.getBookId();
            bookHistory.author = this.onlineTag.getAuthor();
            // The cover URL comes from the page's network book id, not from the tag, so the two
            // ids are assumed to name the same book.
            bookHistory.coverurl = Utility.getCoverUrl(this.page.getBookNetID());
            bookHistory.bookname = this.onlineTag.getBookName();
            bookHistory.updatetime = System.currentTimeMillis();
            this.page.em.save(bookHistory);
        }
    }
}
