/*
 * Looks up the locally stored change record for a book and starts a network task asking for
 * changes since that record's update time. The response goes to a listener that also receives the
 * stored record, which may be null.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.database.BookChanged;
import com.veltadex.net.BookChangedTask;

public class BookChangedUpdater implements Runnable {
    final long bookId;
    final IReaderPage page;

    public BookChangedUpdater(IReaderPage page, long bidArgument) {
        this.page = page;
        this.bookId = bidArgument;
    }

    @Override
    public void run() {
        BookChanged bookChanged = (BookChanged)page.entityManager.find(BookChanged.class, "bookId=?", new String[]{String.valueOf(bookId)});

        // With no stored record the task is started with time 0.
        long updateTime = 0L;
        if(bookChanged != null) {
            updateTime = bookChanged.updateTime;
        }

        Log.d("IReaderPage", "update book changed bid = " + bookId + ", updateTime = " + updateTime);
        BookChangedTask task = new BookChangedTask(page, bookId, updateTime);
        task.setListener(new BookChangedResponseListener(this, bookChanged));
        task.start();
    }
}
