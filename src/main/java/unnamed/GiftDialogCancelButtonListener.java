/*
 * Cancel button that cancels the dialog object held inside the gift dialog rather than the gift
 * dialog itself.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.GiftDialog;

public class GiftDialogCancelButtonListener implements View.OnClickListener {
    final GiftDialog dialog;

    public GiftDialogCancelButtonListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dialog.cancel();
    }
}
