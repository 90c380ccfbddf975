package unnamed;

import android.os.Bundle;

import com.veltadex.IReaderPage;
import com.veltadex.dialog.ChapterPayDialog;

/**
 * {@link ChapterPayDialog.ChapterBuyListener} that
 * captures the outer page and a {@link Bundle}.
 *
 * <p>On charge: if {@code args} is non-null, extracts
 * {@code "pf"}, {@code "number"} and {@code "from"} as
 * strings and calls {@code page.gotoCharge(pf, number, from)}.
 */
public class ChapterBuyChargeListener
        implements ChapterPayDialog.ChapterBuyListener {

    final IReaderPage page;
    final Bundle args;

    public ChapterBuyChargeListener(IReaderPage page, Bundle args) {
        this.page = page;
        this.args = args;
    }

    @Override
    public void onCharge() {
        // With null args the charge does nothing. Missing keys give null strings, which are passed
        // on to gotoCharge.
        if (args != null) {
            String pf = args.getString("pf");
            String number = args.getString("number");
            String from = args.getString("from");
            page.gotoCharge(pf, number, from);
        }
    }
}
