/*
 * Adds the dialog's book to the shelf through its listener and shows a toast with the outcome.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.GiftDialog;
import com.veltadex.qq.view.ReaderToastForQQ;

/**
 * 礼物页面加入书架的监听
 */

public class GiftDialogAddToShelfListener implements View.OnClickListener {
    final GiftDialog dialog;

    public GiftDialogAddToShelfListener(GiftDialog giftDialog) {
        this.dialog = giftDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Without a listener the click does nothing, not even a toast.
        if (GiftDialog.getListener(this.dialog) != null) {
            int addToShelf = GiftDialog.getListener(this.dialog).addToShelf();
            // The result code picks the toast: 0 means added, a negative value means an error, and
            // a positive value means the book was already on the shelf.
            if (addToShelf == 0) {
                ReaderToastForQQ.makeText(GiftDialog.getActivity(this.dialog), "已添加到书架", 0).show();
            } else if (addToShelf < 0) {
                ReaderToastForQQ.makeText(GiftDialog.getActivity(this.dialog), "添加到书架错误", 0).show();
            } else {
                ReaderToastForQQ.makeText(GiftDialog.getActivity(this.dialog), "书架上面已经有这本书", 0).show();
            }
        }

    }
}
