/*
 * Retry click handler: when the dialog has a book operator, it shows progress and reruns
 * onBuyClick. Without an operator the click does nothing.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookRetryClickListener implements View.OnClickListener {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookRetryClickListener(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (BuyWholeBookDialog.accessBookOperator(dialog) != null) {
            BuyWholeBookDialog.accessShowProgress(dialog);
            this.dialog.onBuyClick();
        }
    }
}
