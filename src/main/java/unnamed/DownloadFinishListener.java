/*
 * Listens for a reader download and, only on success, posts a DownloadFinishRunnable to the menu's
 * handler so the menu refreshes the stored key on that handler's thread; a failed download is
 * ignored.
 */
package unnamed;

import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.view.linearmenu.LinearMenuForBookshelf;

/**
 * 下载成功后通知菜单刷新
 */
public class DownloadFinishListener implements ReaderDownloadTaskListener {
    final String key;
    final LinearMenuForBookshelf menu;

    public DownloadFinishListener(LinearMenuForBookshelf menu, String key) {
        this.menu = menu;
        this.key = key;
    }

    @Override
    public void onDownloadResult(boolean success) {
        if (success) {
            LinearMenuForBookshelf.getHandler(menu).post(new DownloadFinishRunnable(this));
        }
    }
}
