/*
 * Confirm button for the shelf dialog: it records the reminder checkbox into the dialog,
 * subscribes the shelf public account when checked, closes the dialog and reports true.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.dialog.BookShelfDialog;
import com.veltadex.qq.publicaccount.PublicAccountManager;

public class BookShelfConfirmListener implements View.OnClickListener {
    final BookShelfDialog dialog;
    final Activity activity;

    public BookShelfConfirmListener(BookShelfDialog bookShelfDialog, Activity activity) {
        this.dialog = bookShelfDialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The checkbox value is copied before dismiss so the dialog's stored flag matches what the
        // user saw.
        BookShelfDialog.setShelfChecked(this.dialog, BookShelfDialog.getRemindCheckBox(this.dialog).isChecked());
        if (BookShelfDialog.isShelfChecked(this.dialog)) {
            PublicAccountManager.getInstance().addShelfPublicAccount(activity.getApplicationContext());
        }
        this.dialog.dismiss();
        // The callback runs after dismiss, mirroring the cancel path, which reports false.
        if (BookShelfDialog.getCallback(this.dialog) != null) {
            BookShelfDialog.getCallback(this.dialog).onResult(true);
        }
    }
}
