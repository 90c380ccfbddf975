/*
 * Click handler for the dialog's close view: it dismisses the buy-whole-book dialog directly and
 * does no other cleanup.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookCloseClickListener implements View.OnClickListener {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookCloseClickListener(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
