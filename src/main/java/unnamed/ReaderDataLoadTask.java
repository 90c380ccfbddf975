/*
 * Loads a book's chapters for the reader page by calling BookReader.loadChapters with the data
 * provider and that provider's bookmark, which is read when the task runs.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.reader.controller.BookReader;
import com.veltadex.reader.controller.ReaderDataProvider;

public final class ReaderDataLoadTask implements Runnable {
    private final IReaderPage page;
    private final ReaderDataProvider provider;

    public ReaderDataLoadTask(IReaderPage ireaderpage, ReaderDataProvider readerinfo) {
        page = ireaderpage;
        provider = readerinfo;
    }

    public void run() {
        BookReader.loadChapters(page, provider, provider.getBookmark());
    }
}
