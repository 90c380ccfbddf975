/*
 * Applies view mode 1, records 1 as SELECT_SCROLL_MODE on the result intent and sets RESULT_OK,
 * leaving the activity open.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.MoreSettingActivity;

public class PagedModeClickListener implements View.OnClickListener {
    final MoreSettingActivity activity;

    public PagedModeClickListener(MoreSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        MoreSettingActivity.applyViewMode(activity, 1);
        MoreSettingActivity.getResultIntent(activity).putExtra("SELECT_SCROLL_MODE", 1);
        activity.setResult(Activity.RESULT_OK, MoreSettingActivity.getResultIntent(activity));
    }
}
