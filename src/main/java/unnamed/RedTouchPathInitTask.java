package unnamed;

import com.veltadex.IReaderPage;

/**
 * {@link Runnable} that lazily initialises the red-touch
 * path list; only if the field is null does it call the
 * page's {@code initRedTouchPath()}.
 */
public class RedTouchPathInitTask implements Runnable {

    final IReaderPage page;

    public RedTouchPathInitTask(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Once the list exists, later runs do not reinitialise it.
        if (page.mRedTouchPathList == null) {
            page.initRedTouchPath();
        }
    }
}
