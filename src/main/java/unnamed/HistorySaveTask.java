/*
 * Writes a reading-history record for the book described by an OnlineTag; with a null tag it does
 * nothing.
 */
package unnamed;

import com.veltadex.database.BookHistory;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.controller.ReaderDbHandle;
import com.veltadex.utils.Utility;

public class HistorySaveTask implements Runnable {
    final ReaderDbHandle handle;
    final OnlineTag tag;
    final long time;

    public HistorySaveTask(ReaderDbHandle dbHandle, OnlineTag onlineTag, long currentTime) {
        handle = dbHandle;
        tag = onlineTag;
        time = currentTime;
    }

    public void run() {
        if (tag != null) {
            BookHistory bookHistory = new BookHistory();
            bookHistory.bookId = tag.getBookId();
            bookHistory.author = tag.getAuthor();
            // The cover URL is derived from the time value given to the constructor, while
            // updatetime below is the clock reading when run() executes.
            bookHistory.coverurl = Utility.getCoverUrl(time);
            bookHistory.bookname = tag.getBookName();
            bookHistory.updatetime = System.currentTimeMillis();
            ReaderDbHandle.getDbAccess(handle).save(bookHistory);
        }
    }
}
