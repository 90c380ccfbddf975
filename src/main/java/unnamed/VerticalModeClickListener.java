/*
 * Applies view mode 0, records 0 as SELECT_SCROLL_MODE on the result intent and sets RESULT_OK
 * without finishing the activity, matching the paged-mode listener, which uses 1.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.MoreSettingActivity;

public class VerticalModeClickListener implements View.OnClickListener {

    final MoreSettingActivity activity;

    public VerticalModeClickListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoreSettingActivity.applyViewMode(activity, 0);
        MoreSettingActivity.getResultIntent(activity).putExtra("SELECT_SCROLL_MODE", 0);
        activity.setResult(Activity.RESULT_OK, MoreSettingActivity.getResultIntent(activity));
    }
}
