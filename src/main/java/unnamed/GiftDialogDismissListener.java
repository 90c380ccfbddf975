/*
 * On dismiss, stops the gift dialog's sync task; the cancel listener does the same, so a close
 * that fires both runs the stop twice.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.dialog.GiftDialog;

public class GiftDialogDismissListener implements DialogInterface.OnDismissListener {
    final GiftDialog dialog;

    public GiftDialogDismissListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        GiftDialog.stopSynTaskOf(this.dialog);
    }
}
