/*
 * Asks the server whether a book's content has changed since the last recorded check. It reads the
 * stored change record for the book and sends its update time, or 0 when there is none. It passes
 * that same record to the response listener so the listener can update it instead of adding a
 * second row.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.database.BookChanged;
import com.veltadex.net.BookChangedTask;

public class BookChangedCheckTask
implements Runnable {
    final long bookId;
    final IReaderPage page;

    public BookChangedCheckTask(IReaderPage iReaderPage, long l) {
        this.page = iReaderPage;
        this.bookId = l;
    }

    @Override
    public void run() {
        // The lookup is a filtered query on bookId. A null result means the book has never been
        // checked, and the request is then sent with time 0.
        BookChanged bookChanged = (BookChanged)this.page.em.find(BookChanged.class, "bookId=?", new String[]{String.valueOf(this.bookId)});
        long l = 0L;
        if (bookChanged != null) {
            l = bookChanged.updateTime;
        }
        Log.d("IReaderPage", "update book changed bid = " + this.bookId + ", updateTime = " + l);
        BookChangedTask bookChangedTask = new BookChangedTask(this.page, this.bookId, l);
        bookChangedTask.setListener(new BookChangedResponseListener(this, bookChanged));
        bookChangedTask.start();
    }
}
