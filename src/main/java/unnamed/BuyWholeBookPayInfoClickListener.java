/*
 * Dialog button handler that starts a payment through the dialog's helper, using the pf, number
 * and from strings from the extras bundle given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookPayInfoClickListener implements DialogInterface.OnClickListener {
    final BuyWholeBookDialog dialog;
    final Bundle extras;

    public BuyWholeBookPayInfoClickListener(BuyWholeBookDialog dialog, Bundle extras) {
        this.dialog = dialog;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without extras the click does nothing. A missing key is passed on to accessPayByHelper
        // as null.
        if (this.extras != null) {
            String pf = this.extras.getString("pf");
            String number = this.extras.getString("number");
            String from = this.extras.getString("from");
            BuyWholeBookDialog.accessPayByHelper(dialog, pf, number, from);
        }
    }
}
