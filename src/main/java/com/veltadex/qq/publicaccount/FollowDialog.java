/*
 * Centered dialog that asks the user to follow the public account. Its two buttons are wired to
 * listener classes in this package, which read the checkbox, record the choice and notify the
 * callback. Those listeners work through the package-private fields followed, followCheckBox and
 * callback, so the dialog itself holds no click logic.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.view.BaseDialog;

public final class FollowDialog extends BaseDialog {
    /**
     * Set by either button listener from the checkbox state just before the dialog is dismissed.
     */
    boolean followed;
    CheckBox followCheckBox;
    FollowDialogCallback callback;
    private Button negativeButton;
    private Button positiveButton;

    public interface FollowDialogCallback {
        void onDismissed();
    }

    public FollowDialog(Activity activity) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
        initDialog(FEATURE_CANCEL_ON_TOUCH_OUTSIDE, TYPE_CENTER, R.layout.qr_follow_publicaccount_dialog);
        this.positiveButton = (Button) this.mDialog.findViewById(R.id.positive);
        this.negativeButton = (Button) this.mDialog.findViewById(R.id.negative);
        this.positiveButton.setOnClickListener(new FollowPositiveListener(this, activity));
        this.negativeButton.setOnClickListener(new FollowNegativeListener(this, activity));
        this.followCheckBox = (CheckBox) this.mDialog.findViewById(R.id.is_follow);
        // The checkbox starts checked, so unless the user clears it, both listeners store a prompt
        // state of false.
        this.followCheckBox.setChecked(true);
        // FLAG_DIM_BEHIND
        this.mDialog.getWindow().addFlags(2);
    }

    /**
     * The listeners check for null, so a dialog without a callback is only dismissed.
     */
    public final void setCallback(FollowDialogCallback callback) {
        this.callback = callback;
    }
}
