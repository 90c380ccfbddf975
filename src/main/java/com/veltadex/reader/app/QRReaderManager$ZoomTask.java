/*
 * Loads a chapter's presenters plus the next chapter's on a background thread, then installs them
 * in the manager's window on the UI thread. The untyped AsyncTask callbacks cast their arguments
 * and delegate to typed helpers: doInBackground to loadZoomPages, onPostExecute to onZoomLoaded,
 * onProgressUpdate to onZoomProgress. After loading it clears this chapter from the manager's
 * loading collection and calls doJump.
 */
package com.veltadex.reader.app;

import android.os.AsyncTask;

import java.util.List;

public class QRReaderManager$ZoomTask extends AsyncTask {
    final QRReaderManager manager;
    private int chapterId;

    public QRReaderManager$ZoomTask(QRReaderManager manager, int chapterId) {
        this.manager = manager;
        this.chapterId = chapterId;
    }

    @Override
    protected void onPreExecute() {
        QRReaderManager.getWindowOf(this.manager).setTitle("请稍候...");
    }

    // Lays out the current chapter together with the one after it
    protected List loadZoomPages(Integer ... params) {
        List pages = QRReaderManager.getBookPresenter(this.manager).getChapterPresenters(this.manager.bookModel, this.chapterId);
        // Appends to the list returned above, so that list must be mutable; for chapterId 4 the
        // result is chapter 4's presenters followed by chapter 5's.
        pages.addAll(QRReaderManager.getBookPresenter(this.manager).getChapterPresenters(this.manager.bookModel, this.chapterId + 1));
        return pages;
    }

    protected void onZoomLoaded(List pages) {
        QRReaderManager.getWindowOf(this.manager).scrollToTop();
        QRReaderManager.getWindowOf(this.manager).setPageList(pages);
        // The chapter's loading entry is dropped before the refresh and doJump run.
        QRReaderManager.getLoadingChapters(this.manager).remove(Integer.valueOf(this.chapterId));
        QRReaderManager.getWindowOf(this.manager).notifyDataChanged();
        this.manager.doJump();
    }

    protected void onZoomProgress(Integer ... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return this.loadZoomPages((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onZoomLoaded((List)result);
    }

    @Override
    protected void onProgressUpdate(Object ... values) {
        // Progress goes through onZoomProgress, which only passes it to the base handler.
        this.onZoomProgress((Integer[])values);
    }
}
