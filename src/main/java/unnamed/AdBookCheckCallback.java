/*
 * Hides the view it was given when an ad-book check reports true; a false result leaves that
 * view's visibility as it was, so this callback can hide the view but never shows it again.
 */
package unnamed;

import android.view.View;

import com.veltadex.MoreSettingActivity;
import com.veltadex.advertisement.ReaderAdManager;

/**
 * 检查是否为广告书的回调
 * 是广告书时隐藏传入的视图
 */
public class AdBookCheckCallback implements ReaderAdManager.CheckAdBookCallback {

    final MoreSettingActivity activity;
    final View view;
    public AdBookCheckCallback(MoreSettingActivity activity,View view){
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void onCheckResult(String bookId, boolean isAdBook) {
        if (isAdBook) {
            view.setVisibility(View.GONE);
        }
    }
}
