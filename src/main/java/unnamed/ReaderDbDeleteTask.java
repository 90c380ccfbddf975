/*
 * Runnable form of a database delete: run removes the record for the book id given at construction
 * through the ReaderDbHandle singleton.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.reader.controller.ReaderDbHandle;

/**
 * 删除书本记录任务
 */
public class ReaderDbDeleteTask implements Runnable {
    private final IReaderPage page;
    private final long bookId;

    public ReaderDbDeleteTask(IReaderPage page, long bookId) {
        this.page = page;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        ReaderDbHandle.getInstance().deleteBook(bookId);
    }
}
