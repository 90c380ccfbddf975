/*
 * Reloads the page's stored currentMark through IReaderPage.loadMark when run.
 */
package com.veltadex;

final class ReaderPageRefreshTask implements Runnable {
    final IReaderPage page;

    ReaderPageRefreshTask(IReaderPage page) {
        this.page = page;
    }

    public final void run() {
        IReaderPage.loadMark(this.page, this.page.currentMark);
    }
}
