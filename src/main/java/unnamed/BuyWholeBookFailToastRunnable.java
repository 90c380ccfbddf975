/*
 * Network-failure path: it hides the progress indicator and toasts the network error message. It
 * uses the dialog's own context rather than the activity accessor that the other paths use.
 */
package unnamed;

import com.veltadex.R;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookFailToastRunnable implements Runnable {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookFailToastRunnable(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BuyWholeBookDialog.accessHideProgress(dialog);
        ReaderToastForQQ.makeText(dialog.getContext(), R.string.net_error_msg, 1000).show();
    }
}
