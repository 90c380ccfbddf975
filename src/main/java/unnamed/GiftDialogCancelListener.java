/*
 * On cancel, stops the gift dialog's sync task, the same step the dismiss listener takes, so both
 * ways of closing stop it.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.dialog.GiftDialog;

public class GiftDialogCancelListener implements DialogInterface.OnCancelListener {
    final GiftDialog dialog;

    public GiftDialogCancelListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        GiftDialog.stopSynTaskOf(this.dialog);
    }
}
