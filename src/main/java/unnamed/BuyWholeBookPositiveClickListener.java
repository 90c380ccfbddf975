/*
 * Dialog button listener that keeps the buy-whole-book dialog but does no work when clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookPositiveClickListener implements DialogInterface.OnClickListener {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookPositiveClickListener(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
