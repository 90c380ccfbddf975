/*
 * Confirm action for a public account dialog: it requests a follow of the given account, then
 * reports a click with code 1.
 */
package unnamed;

import android.app.Activity;

import com.veltadex.dialog.CommonDialog;
import com.veltadex.dtask.service.PublicAccountServiceManager;

public class PublicAccountConfirmListener implements CommonDialog.OnDialogClickListener {
    final PublicAccountServiceManager manager;
    final long accountId;
    final Activity activity;
    /**
     * Passed through to requestFollow, which decides what happens to the activity afterwards.
     */
    final boolean finishActivity;

    public PublicAccountConfirmListener(PublicAccountServiceManager publicAccountServiceManager, long accountId, Activity activity, boolean finishActivity) {
        this.manager = publicAccountServiceManager;
        this.accountId = accountId;
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override // com.veltadex.dialog.CommonDialog.OnDialogClickListener
    public void onClick() {
        this.manager.requestFollow(this.accountId, this.activity, this.finishActivity);
        // The report is sent after the follow request starts; the cancel listener reports 2
        // instead.
        PublicAccountServiceManager.reportClick(this.manager, 1);
    }
}
