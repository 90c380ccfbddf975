/*
 * Error path for a whole-book purchase. It toasts the result's error message, or a generic failure
 * string when the result is null, and then hides the progress indicator.
 */
package unnamed;

import com.veltadex.R;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookErrorRunnable implements Runnable {
    final BuyWholeBookDialog dialog;
    final BookPayResult result;

    public BuyWholeBookErrorRunnable(BuyWholeBookDialog dialog, BookPayResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        String message;
        if (this.result != null) {
            message = this.result.getErrorMsg();
        } else {
            // With no result object there is no error text to read, so the resource string is
            // shown instead.
            message = BuyWholeBookDialog.accessActivity(dialog).getString(R.string.cluster_haul_fail);
        }
        ReaderToastForQQ.makeText(BuyWholeBookDialog.accessActivity(dialog), message, 1000).show();
        BuyWholeBookDialog.accessHideProgress(dialog);
    }
}
