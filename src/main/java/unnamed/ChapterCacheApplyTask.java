/*
 * Runs on the reader page's handler after ChapterCacheLoadTask. It adds the built presenters to
 * the page adapter and removes the chapter from the manager's loading set. During a move it may
 * also jump to the loaded chapter.
 */
package unnamed;

import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.paint.presenter.QRPagePresenter;

import java.util.List;

class ChapterCacheApplyTask implements Runnable {

    final ChapterCacheLoadTask loadTask;
    final List presenters;

    ChapterCacheApplyTask(ChapterCacheLoadTask chaptercacheloadtask, List list) {
        super();
        loadTask = chaptercacheloadtask;
        presenters = list;
    }

    public void run() {
        QRReaderManager.getReaderPageOf(loadTask.manager).getAdapter().addPresenters(presenters);
        QRReaderManager.getLoadingChapters(loadTask.manager).remove(Integer.valueOf(loadTask.chapterId));
        if (QRReaderManager.isMoving(loadTask.manager)) {
            QRPagePresenter qrpagepresenter = QRReaderManager.getReaderPageOf(loadTask.manager).getAdapter().getCurrentPresenter();
            if (qrpagepresenter != null && qrpagepresenter.getViewType() == 0) {
                int i = qrpagepresenter.getChapterId();
                // Jumps only when the loaded chapter directly follows the current one. Example:
                // current 4, loaded 5 gives 1, so it jumps to 5 and clears the move flag; loaded 6
                // does not jump.
                if (loadTask.chapterId - i == 1) {
                    QRReaderManager.getReaderPageOf(loadTask.manager).getReaderPageContainer().jumpToChapter(loadTask.chapterId);
                    QRReaderManager.setLoadJump(loadTask.manager, true);
                    QRReaderManager.setMoving(loadTask.manager, false);
                }
            }
        }
    }
}
