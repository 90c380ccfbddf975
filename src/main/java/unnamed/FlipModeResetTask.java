package unnamed;

import com.veltadex.IReaderPage;

/**
 * {@link Runnable} that, on {@code run()}, invokes
 * {@code page.switchFlipMode(0)}.
 */
public class FlipModeResetTask implements Runnable {

    final IReaderPage page;

    public FlipModeResetTask(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Mode 0 is passed every time, whatever the current flip mode.
        page.switchFlipMode(0);
    }
}
