/*
 * Runnable that adds a single bookmark, wrapping it in a one-element array for the bookmark
 * handle's addMarks.
 */
package unnamed;

import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;

public class BookmarkAddTask implements Runnable {
    final BookMarkCacheHandle handle;
    /**
     * The bookmark to add, fixed at construction so the task can be queued and run later.
     */
    final Mark mark;

    public BookmarkAddTask(BookMarkCacheHandle bookMarkCacheHandle, Mark mark) {
        this.handle = bookMarkCacheHandle;
        this.mark = mark;
    }

    @Override // java.lang.Runnable
    public void run() {
        BookmarkHandle.getInstance().addMarks(new Mark[]{this.mark});
    }
}
