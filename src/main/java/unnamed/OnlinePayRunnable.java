package unnamed;

import android.content.Context;

import com.veltadex.IReaderPage;
import com.veltadex.reader.model.OnlinePayPage;

/**
 * {@link Runnable} that captures the outer page and an
 * {@link OnlinePayPage}.
 *
 * <p>On {@code run()} it calls
 * {@code payPage.refresh((Context) page)}.
 */
public class OnlinePayRunnable implements Runnable {

    final IReaderPage page;
    final OnlinePayPage payPage;

    public OnlinePayRunnable(IReaderPage page, OnlinePayPage payPage) {
        this.page = page;
        this.payPage = payPage;
    }

    @Override
    public void run() {
        // This cast needs page to be a Context at runtime, otherwise run() throws
        // ClassCastException.
        payPage.refresh((Context) page);
    }
}
