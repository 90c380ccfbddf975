/*
 * Prompts the user to follow a public account, with follow and cancel buttons and an agreement
 * checkbox that starts checked. The constructor inflates the layout, looks the views up on the
 * inherited dialog and gives each button a listener object. Each listener receives this dialog and
 * the activity. The static accessors expose the checkbox, the agreed flag and the callback to code
 * outside the class, and the callback is supplied afterwards through setAdditionCallback.
 */
package com.veltadex.qq.publicaccount;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltadex.ReaderPluginManager;
import com.veltadex.dialog.BaseDialog;

import unnamed.FollowPublicAccountConfirmListener;
import unnamed.FollowPublicAccountToggleListener;

public class FollowPublicAccountDialog extends BaseDialog {

    private Button followButton;
    private Button cancelButton;
    private CheckBox agreeBox;

    private boolean agreed;

    private FollowPublicAccountDialog.AdditionCallback additionCallback;

    public static CheckBox getAgreeBox(FollowPublicAccountDialog dialog) {
        return dialog.agreeBox;
    }

    public static FollowPublicAccountDialog.AdditionCallback getAdditionCallback(FollowPublicAccountDialog dialog) {
        return dialog.additionCallback;
    }

    public static boolean isAgreed(FollowPublicAccountDialog dialog) {
        return dialog.agreed;
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setAgreed(FollowPublicAccountDialog dialog, boolean agreed) {
        dialog.agreed = agreed;
        return agreed;
    }

    public FollowPublicAccountDialog(final Activity activity) {
        super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());

        // The dialog can be cancelled by touching outside it and spans the full width; the view
        // lookups below come after this call.
        this.initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH), 0, 2097348637);

        this.followButton = (Button) dialog.findViewById(2097610795);
        this.cancelButton = (Button) dialog.findViewById(2097610794);

        this.followButton.setOnClickListener(new FollowPublicAccountConfirmListener(this, activity));
        this.cancelButton.setOnClickListener(new FollowPublicAccountToggleListener(this, activity));

        this.agreeBox = (CheckBox) dialog.findViewById(2097610793);
        // Only the checkbox starts checked; the agreed field keeps its default of false until
        // something sets it.
        this.agreeBox.setChecked(true);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setAdditionCallback(FollowPublicAccountDialog.AdditionCallback additionCallback) {
        this.additionCallback = additionCallback;
    }

    /**
     * Told once the prompt is answered (either button), or at once when no prompt is needed.
     */
    public interface AdditionCallback {
        void onConfirm();
    }
}
