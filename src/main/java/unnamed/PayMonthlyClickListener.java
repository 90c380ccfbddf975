package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltadex.IReaderPage;
import com.veltadex.reader.model.OnlinePayPage;
import com.veltadex.reader.model.ReadOnlineResult;

/**
 * {@link View.OnClickListener} for the pay page.
 *
 * <p>On click: if {@code page.shouldShowPayMonthTips()},
 * fetches the {@link ReadOnlineResult} of the pay page and
 * opens the monthly subscription via
 * {@code page.openMonthly(...)}. Otherwise it delegates to
 * the pay page's click handling, if the pay page is set.
 */
public class PayMonthlyClickListener
        implements View.OnClickListener {

    final IReaderPage page;

    public PayMonthlyClickListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        OnlinePayPage payPage = page.mPayPage;
        // When month tips apply, only openMonthly runs, and handlePayClick is skipped.
        if (page.shouldShowPayMonthTips()) {
            ReadOnlineResult result = payPage.getPayInfo().getReadOnlineResult();
            // The type and info both come from the pay page's ReadOnlineResult.
            page.openMonthly(result.getMonthlyPayType(), result.getMonthlyPayInfo());
        } else {
            if (v instanceof TextView && ((TextView) v).getText() != null) {
                String text = ((TextView) v).getText().toString();
                String keyword = page.getInActivity().getResources().getString(2097742251);
                if (!TextUtils.isEmpty(text) && text.contains(keyword)) {
                    // matched the keyword, no-op
                }
            }
            // When payPage is null, the click does nothing on this branch.
            if (payPage != null) {
                payPage.handlePayClick();
            }
        }
    }
}
