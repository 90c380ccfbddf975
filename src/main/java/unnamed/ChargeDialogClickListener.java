package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.veltadex.IReaderPage;

/**
 * Alert-dialog click handler that captures the outer
 * page and a {@link Bundle}.
 *
 * <p>On confirm, extracts three strings from the
 * bundle ({@code "pf"}, {@code "number"},
 * {@code "from"}) and calls
 * {@code IReaderPage.gotoCharge(pf, number, from)}.
 */
public class ChargeDialogClickListener
        implements DialogInterface.OnClickListener {

    final IReaderPage page;
    final Bundle args;

    public ChargeDialogClickListener(IReaderPage page, Bundle args) {
        this.page = page;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // args must be non-null here. Missing keys come back as null and are passed to gotoCharge
        // unchanged.
        String pf = args.getString("pf");
        String number = args.getString("number");
        String from = args.getString("from");
        page.gotoCharge(pf, number, from);
    }
}
