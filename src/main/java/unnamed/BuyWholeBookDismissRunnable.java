/*
 * Success path: it hides the progress indicator, shows a purchase-success toast on the dialog's
 * activity, and then closes the dialog.
 */
package unnamed;

import com.veltadex.R;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookDismissRunnable implements Runnable {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookDismissRunnable(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BuyWholeBookDialog.accessHideProgress(dialog);
        ReaderToastForQQ.makeText(BuyWholeBookDialog.accessActivity(dialog), R.string.more_dialog_buy_success, 1000).show();
        dialog.dismiss();
    }
}
