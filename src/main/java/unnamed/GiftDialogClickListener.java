/*
 * Click listener whose only action is to close the gift dialog through its static closeDialogOf
 * helper.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.GiftDialog;

public class GiftDialogClickListener implements View.OnClickListener {
    final GiftDialog dialog;

    public GiftDialogClickListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GiftDialog.closeDialogOf(this.dialog);
    }
}
