/*
 * Click handler that sends the user from the buy-whole-book dialog to the recharge page through
 * the dialog's static accessor, with no checks of its own.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookRechargeClickListener implements View.OnClickListener {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookRechargeClickListener(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BuyWholeBookDialog.accessJumpToRechargePage(dialog);
    }
}
