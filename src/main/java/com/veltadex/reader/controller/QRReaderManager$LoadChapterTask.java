package com.veltadex.reader.controller;

import android.os.AsyncTask;

import com.veltadex.config.Log;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

/**
 * 章节加载任务
 */
public class QRReaderManager$LoadChapterTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {

    /**
     * Set in the background from the first argument and read later in onPostExecute.
     */
    private int chapterId;
    /**
     * A value of -1 means there is no pay page to remove.
     */
    private int targetPage = -1;
    final QRReaderManager manager;

    public QRReaderManager$LoadChapterTask(QRReaderManager manager) {
        this.manager = manager;
    }

    @Override
    protected List<QRPagePresenter> doInBackground(Integer... chapterId) {

        return loadPresenters(chapterId);
    }

    @Override
    protected void onPostExecute(List<QRPagePresenter> result) {

        onChapterReady(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        reportProgress(values);
    }

    /**
     * Only the first id is used. In slide mode with a pending jump position, pages are built
     * around that position, whose chapter may differ from chapterId.
     */
    protected List<QRPagePresenter> loadPresenters(Integer... chapterIds) {

        chapterId = chapterIds[0];

        List<QRPagePresenter> presenterList = QRReaderManager.getReaderPageOf(manager).isSlideMode() &&
                manager.jumpPosition != null ?
                manager.loadFirstPagePresenters(manager.jumpPosition) :
                QRReaderManager.getBookPresenter(manager).getPagePresenters(manager.bookModel,
                        chapterId);

        return presenterList;
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    protected void onChapterReady(List<QRPagePresenter> result) {

        // The id is released before the result is checked, so an empty load does not block later
        // loads of the chapter. The pay-page removal also runs either way.
        Log.colorDebug("SlideLogic", "load chapter finish,cid="
                + chapterId);
        // 加载完成
        QRReaderManager.getLoadingChapters(manager).remove(Integer.valueOf(chapterId));

        if (targetPage != -1) {
            // 移除目标章节原有的支付页
            manager.removePayPage(targetPage, true);
        }

        // Pages are added before doJump so the jump can find them; neighbour preloading follows
        // the jump.
        if (result != null && result.size() != 0) {
            QRReaderManager.getReaderPageOf(manager).switchUpDownView();
            QRReaderManager.getReaderPageOf(manager).addPagePresenter(result);
            if (QRReaderManager.getReaderPageOf(manager).isSwitching()) {
                QRReaderManager.getReaderPageOf(manager).setIsSwitching(false);
            }
            manager.doJump();

            if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
                manager.preloadChapterPresenters(chapterId);
            }
            manager.preloadAdjacentChapters();

            if (manager.chapterListener != null) {
                manager.chapterListener.onChapterLoaded(chapterId);
            }
        }
    }

    protected void reportProgress(Integer... values) {

        super.onProgressUpdate(values);

    }

}
