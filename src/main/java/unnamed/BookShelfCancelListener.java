/*
 * Cancel button for the shelf dialog: it closes the dialog, then reports false to the dialog's
 * callback if one is set.
 */
package unnamed;

import android.view.View;

import com.veltadex.dialog.BookShelfDialog;

public class BookShelfCancelListener implements View.OnClickListener {
    final BookShelfDialog dialog;

    public BookShelfCancelListener(BookShelfDialog bookShelfDialog) {
        this.dialog = bookShelfDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dismissing first means the callback sees the dialog already closed.
        this.dialog.dismiss();
        if (BookShelfDialog.getCallback(this.dialog) != null) {
            BookShelfDialog.getCallback(this.dialog).onResult(false);
        }
    }
}
