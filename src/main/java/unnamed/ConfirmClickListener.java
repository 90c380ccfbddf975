/*
 * Sets RESULT_OK with the intent from getResultIntent and finishes the activity; the mode
 * listeners set the same kind of result but leave the activity open.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.MoreSettingActivity;

/**
 * 返回设置结果并关闭页面
 */
public class ConfirmClickListener implements View.OnClickListener {
    final MoreSettingActivity activity;

    public ConfirmClickListener(MoreSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, MoreSettingActivity.getResultIntent(activity));
        activity.finish();
    }
}
