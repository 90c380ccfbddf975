/*
 * Confirm button for the chapter pay dialog: it closes the dialog, then starts the purchase
 * through its buy listener if one is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.ChapterPayDialog;

public class ChapterPayConfirmListener implements View.OnClickListener {
    final ChapterPayDialog dialog;

    public ChapterPayConfirmListener(ChapterPayDialog chapterPayDialog) {
        this.dialog = chapterPayDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Closing first means the buy flow starts with the dialog gone.
        this.dialog.dismiss();
        if (this.dialog.buyListener != null) {
            this.dialog.buyListener.onBuy();
        }
    }
}
