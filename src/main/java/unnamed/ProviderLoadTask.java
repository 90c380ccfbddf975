package unnamed;

import com.veltadex.IReaderPage;

/**
 * {@link Runnable} that, on {@code run()}, invokes
 * {@code page.mReaderDataProvider.load()}.
 */
public class ProviderLoadTask implements Runnable {

    final IReaderPage page;

    public ProviderLoadTask(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // page.mReaderDataProvider must be set by the time this runs, or run() throws.
        page.mReaderDataProvider.load();
    }
}
