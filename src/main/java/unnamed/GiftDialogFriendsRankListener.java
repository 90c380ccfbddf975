/*
 * Opens the friends rank dialog from the gift dialog, building its URL from the gift dialog's
 * activity.
 */
package unnamed;

import android.view.View;

import com.veltadex.config.ServerUrl;
import com.veltadex.dialog.BookFriendsRankDialog;
import com.veltadex.dialog.GiftDialog;

public class GiftDialogFriendsRankListener implements View.OnClickListener {
    final GiftDialog dialog;

    public GiftDialogFriendsRankListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Each click creates and shows a new rank dialog.
        new BookFriendsRankDialog(GiftDialog.getActivity(this.dialog), ServerUrl.buildRankUrl(GiftDialog.getActivity(this.dialog))).show();
    }
}
