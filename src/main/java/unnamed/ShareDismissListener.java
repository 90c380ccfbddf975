/*
 * Closes the share action sheet on a tap, calling dismiss only while the sheet is showing, so a
 * tap after it has closed does nothing.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.booksns.QPhoneShare;

public class ShareDismissListener implements View.OnClickListener {
    final QPhoneShare share;

    public ShareDismissListener(QPhoneShare share) {
        this.share = share;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (QPhoneShare.getActionSheet(this.share).isShowing()) {
            QPhoneShare.getActionSheet(this.share).dismiss();
        }
    }
}
