/*
 * Runs on the UI thread after RefreshThread finds remarks. It reloads the page manager's pages and
 * invalidates the view so the pages are redrawn.
 */
package com.veltadex.readerpage;

final class RefreshRunnable implements Runnable {
    final ReaderPageView.RefreshThread owner;

    RefreshRunnable(ReaderPageView.RefreshThread refreshThread) {
        this.owner = refreshThread;
    }

    public final void run() {
        this.owner.getPageView().pageManager.reloadPages();
        this.owner.getPageView().invalidate();
    }
}
