/*
 * Positive button handler for a common dialog: it closes the dialog unless keepOpen is set, then
 * calls the dialog's positive listener if one exists.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.CommonDialog;

public class CommonDialogPositiveListener implements View.OnClickListener {
    final CommonDialog dialog;
    /**
     * When true the dialog stays showing after the click, but the listener still runs.
     */
    final boolean keepOpen;

    public CommonDialogPositiveListener(CommonDialog commonDialog, boolean keepOpen) {
        this.dialog = commonDialog;
        this.keepOpen = keepOpen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!this.keepOpen) {
            this.dialog.dismiss();
        }
        if (CommonDialog.getPositiveListener(this.dialog) != null) {
            CommonDialog.getPositiveListener(this.dialog).onClick();
        }
    }
}
