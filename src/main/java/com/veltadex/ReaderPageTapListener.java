/*
 * On a flip request, flips the page's flip container to the left, logs stat event 106 with value
 * 1, and reports the request as handled.
 */
package com.veltadex;

import com.veltadex.readerpage.FlipRequestListener;
import com.veltadex.stat.StatLogger;

final class ReaderPageTapListener implements FlipRequestListener {
    final IReaderPage page;

    ReaderPageTapListener(IReaderPage page) {
        this.page = page;
    }

    public final boolean onFlipRequest() {
        this.page.flipContainer.flipLeft();
        StatLogger.logEvent(106, 1);
        return true;
    }
}
