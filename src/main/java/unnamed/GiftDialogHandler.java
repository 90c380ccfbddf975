/*
 * Updates the gift dialog's views from load results: it hides the progress bar, swaps in new gift
 * groups and chooses between the list view and the error view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.dialog.GiftDialog;
import com.veltadex.gift.GiftComposer;

import java.util.List;

public class GiftDialogHandler extends Handler {
    final GiftDialog dialog;

    public GiftDialogHandler(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            // A load finished without data: hide the spinner (8 is View.GONE) and show the error
            // view only when the adapter has no rows.
            case 100000:
                GiftDialog.getProgressBar(this.dialog).setVisibility(8);
                if (GiftDialog.getAdapter(this.dialog).getCount() == 0) {
                    GiftDialog.showErrorViewOf(this.dialog);
                    return;
                }
                return;
            case 100001:
                GiftDialog.getProgressBar(this.dialog).setVisibility(8);
                // A null payload clears the current groups instead of replacing them, so the list
                // empties.
                if (message.obj == null) {
                    GiftDialog.getGiftGroups(this.dialog).clear();
                } else {
                    GiftDialog.setGiftGroups(this.dialog, (List) message.obj);
                }
                GiftDialog.getAdapter(this.dialog).notifyDataSetChanged();
                // Fall through.
            case 100002:
                // Shared with 100001, which falls into this check after updating the list: any
                // groups show the list, and none show the error view.
                if (GiftDialog.getGiftGroups(this.dialog).size() > 0) {
                    GiftDialog.showListViewOf(this.dialog);
                    return;
                } else {
                    GiftDialog.showErrorViewOf(this.dialog);
                    return;
                }
            case 100003:
                // Raw books are grouped by GiftComposer; a null or empty list shows the error view
                // and leaves the current groups untouched.
                List books = (List) message.obj;
                if (books != null && books.size() != 0) {
                    GiftDialog.setGiftGroups(this.dialog, GiftComposer.groupBooks(books));
                    GiftDialog.getAdapter(this.dialog).notifyDataSetChanged();
                    GiftDialog.showListViewOf(this.dialog);
                    return;
                }
                GiftDialog.showErrorViewOf(this.dialog);
                return;
            default:
                return;
        }
    }
}
