/*
 * Passes each change of the switch's checked state to applyAutoBuy on the activity, with the new
 * state as the argument.
 */
package unnamed;

import android.widget.CompoundButton;

import com.veltadex.MoreSettingActivity;

/**
 * 切换开关的监听器
 */
public class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    public ToggleCheckedListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MoreSettingActivity.applyAutoBuy(activity, isChecked);
    }
}
