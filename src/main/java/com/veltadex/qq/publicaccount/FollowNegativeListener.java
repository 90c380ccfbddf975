/*
 * Click handler for the dialog's negative button. It logs a stat event, stores the prompt state
 * from the checkbox, dismisses the dialog and runs the callback. Unlike the positive handler, it
 * sends no follow request.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.view.View;

import com.veltadex.common.AccountUtils;
import com.veltadex.stat.StatLogger;

final class FollowNegativeListener implements View.OnClickListener {
    private final Activity activity;
    final FollowDialog dialog;

    FollowNegativeListener(FollowDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatLogger.log(201, 2);
        this.dialog.followed = this.dialog.followCheckBox.isChecked();
        // Stores the inverse of the checkbox, so a checked box stores false.
        AccountUtils.setFollowPromptState(this.activity, !this.dialog.followed);
        this.dialog.dismiss();
        if (this.dialog.callback != null) {
            this.dialog.callback.onDismissed();
        }
    }
}
