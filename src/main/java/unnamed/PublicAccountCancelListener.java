/*
 * Cancel action for a public account dialog: it reports a click with code 2 and finishes the
 * activity when asked to.
 */
package unnamed;

import android.app.Activity;

import com.veltadex.dialog.CommonDialog;
import com.veltadex.dtask.service.PublicAccountServiceManager;

public class PublicAccountCancelListener implements CommonDialog.OnDialogClickListener {
    final PublicAccountServiceManager manager;
    /**
     * When true the activity closes after the cancel; when false the user stays on it.
     */
    final boolean finishActivity;
    final Activity activity;

    public PublicAccountCancelListener(PublicAccountServiceManager publicAccountServiceManager, boolean finishActivity, Activity activity) {
        this.manager = publicAccountServiceManager;
        this.finishActivity = finishActivity;
        this.activity = activity;
    }

    @Override // com.veltadex.dialog.CommonDialog.OnDialogClickListener
    public void onClick() {
        // Code 2 marks the cancel choice; the confirm listener reports 1.
        PublicAccountServiceManager.reportClick(this.manager, 2);
        if (this.finishActivity) {
            this.activity.finish();
        }
    }
}
