/*
 * Wraps one call to the page's changed-content processing, with a fixed timestamp, as a Runnable
 * that can be queued and run later.
 */
package unnamed;

import com.veltadex.IReaderPage;

public class ChangedContentProcessor
implements Runnable {
    final long changedTime;
    final IReaderPage page;

    public ChangedContentProcessor(IReaderPage iReaderPage, long l) {
        this.page = iReaderPage;
        this.changedTime = l;
    }

    @Override
    public void run() {
        this.page.processChangedContent(this.changedTime);
    }
}
