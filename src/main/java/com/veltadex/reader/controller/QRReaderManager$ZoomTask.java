package com.veltadex.reader.controller;

import android.os.AsyncTask;

import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

/**
 * Rebuilds pages after a text-size change behind a progress dialog. The caller adds chapterId to
 * loadingChapters, and onZoomFinished removes it.
 */
public class QRReaderManager$ZoomTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {

    final QRReaderManager manager;
    private int chapterId;

    @Override
    protected void onPreExecute() {
        QRReaderManager.getReaderPageOf(manager).showProgressDialog(
                "请稍候...");
    }

    public QRReaderManager$ZoomTask(QRReaderManager manager, int chapterId) {
        this.manager = manager;
        this.chapterId = chapterId;
    }

    @Override
    protected List<QRPagePresenter> doInBackground(Integer... voids) {

        return loadPresenters(voids);
    }

    @Override
    protected void onPostExecute(List<QRPagePresenter> result) {

        onZoomFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    /**
     * Slide mode builds around jumpPosition. Otherwise the chapter and the one after it are loaded
     * into a single list.
     */
    protected List<QRPagePresenter> loadPresenters(Integer... voids) {
        List<QRPagePresenter> presenters = null;
        if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
            presenters = manager.loadFirstPagePresenters(manager.jumpPosition);
        } else {

            presenters = QRReaderManager.getBookPresenter(manager)
                    .getPagePresenters(manager.bookModel, chapterId);
            presenters.addAll(QRReaderManager.getBookPresenter(manager).getPagePresenters(manager.bookModel,
                    chapterId + 1));
        }
        return presenters;
    }

    /**
     * The result is added as returned. The loading id is released and the dialog hidden before the
     * jump, and slide mode then requests neighbouring pages.
     */
    protected void onZoomFinished(List<QRPagePresenter> result) {
        QRReaderManager.getReaderPageOf(manager).switchUpDownView();
        QRReaderManager.getReaderPageOf(manager).addPagePresenter(result);
        QRReaderManager.getLoadingChapters(manager).remove(Integer.valueOf(chapterId));
        QRReaderManager.getReaderPageOf(manager).hideProgressDialog();
        manager.doJump();

        if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
            manager.preloadChapterPresenters(chapterId);
        }
    }

    protected void reportProgress(Integer... values) {

        super.onProgressUpdate(values);
    }

}
