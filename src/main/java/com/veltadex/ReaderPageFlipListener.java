/*
 * Reacts to one FlipLayout event only: the start of a left flip calls IReaderPage.onFlipLeft for
 * the page. The bounce, right-flip, end and in-progress distance callbacks are empty, so those
 * events change nothing.
 */
package com.veltadex;

import com.veltadex.view.FlipLayout;

final class ReaderPageFlipListener implements FlipLayout.FlipListener {
    final IReaderPage page;

    ReaderPageFlipListener(IReaderPage page) {
        this.page = page;
    }

    public final void onBounceEnd() {
    }

    public final void onBounceStart() {
    }

    public final void onFlipBounce(float distance) {
    }

    public final void onFlipLeftEnd() {
    }

    public final void onFlipLeftStart() {
        IReaderPage.onFlipLeft(this.page);
    }

    public final void onFlipRightEnd() {
    }

    public final void onFlipRightStart() {
    }

    public final void onFlipingLeft(float distance) {
    }

    public final void onFlipingRight(float distance) {
    }
}
