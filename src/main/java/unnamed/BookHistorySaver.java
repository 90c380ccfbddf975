/*
 * Builds a reading-history entry from an online tag's book id, author and name, stamps it with the
 * current time and saves it through the page's entity manager. The cover URL comes from the page's
 * own book id rather than the tag's.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.Utility;
import com.veltadex.database.BookHistory;
import com.veltadex.online.OnlineTag;

public class BookHistorySaver implements Runnable {
    final IReaderPage page;
    final OnlineTag tag;

    public BookHistorySaver(IReaderPage page, OnlineTag tag) {
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A null tag saves nothing.
        if(tag != null) {
            BookHistory bookHistory = new BookHistory();
            bookHistory.bookId = tag.getBookId();
            bookHistory.author = tag.getAuthor();
            bookHistory.coverurl = Utility.getCoverUrl(page.getBookId2());
            bookHistory.bookname = tag.getBookName();
            bookHistory.updatetime = System.currentTimeMillis();
            page.entityManager.save(bookHistory);
        }
    }
}
