/*
 * Does the same jump as the refresh task: moves the page to the position held in its current mark.
 */
package unnamed;

import com.veltadex.IReaderPage;

public class PageReloadTask implements Runnable {
    final IReaderPage page;

    public PageReloadTask(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        IReaderPage.jumpToPosition(page, page.currentMark);
    }
}
