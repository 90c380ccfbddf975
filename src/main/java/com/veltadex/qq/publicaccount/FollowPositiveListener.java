/*
 * Click handler for the dialog's positive button. It logs a stat event, starts a follow request
 * through the shared FollowManager, stores the inverse of the checkbox as the prompt state,
 * dismisses the dialog and runs the callback.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.view.View;

import com.veltadex.common.AccountUtils;
import com.veltadex.stat.StatLogger;

final class FollowPositiveListener implements View.OnClickListener {
    private final Activity activity;
    final FollowDialog dialog;

    FollowPositiveListener(FollowDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatLogger.log(200, 2);
        // The application context is passed because FollowManager keeps it until the reply arrives
        // and broadcasts with it.
        FollowManager.getInstance().requestFollow(this.activity.getApplicationContext());
        this.dialog.followed = this.dialog.followCheckBox.isChecked();
        AccountUtils.setFollowPromptState(this.activity, !this.dialog.followed);
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onDismissed();
        }
    }
}
