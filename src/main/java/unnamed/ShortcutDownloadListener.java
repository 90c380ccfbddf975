/*
 * Continues shortcut creation once the icon download finishes. On success it schedules the
 * shortcut with the downloaded icon path and the tag; on failure it reports result 2 through the
 * param without adding anything.
 */
package unnamed;

import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.utils.ShortcutUtils;

public final class ShortcutDownloadListener implements ReaderDownloadTaskListener {
    final boolean hasOnlineTag;
    final String iconPath;
    final ShortcutUtils.ShortCutParam shortcutParam;

    public ShortcutDownloadListener(boolean hasOnlineTag, String iconPath, ShortcutUtils.ShortCutParam shortcutParam) {
        this.hasOnlineTag = hasOnlineTag;
        this.iconPath = iconPath;
        this.shortcutParam = shortcutParam;
    }

    @Override
    public void onFinished(boolean success) {
        //如果下载成功回调true 反之false
        if (success) {
            ShortcutUtils.scheduleBookShortcut(hasOnlineTag, iconPath, shortcutParam);
        } else {
            shortcutParam.onResult(2);
        }
    }
}
