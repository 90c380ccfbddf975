/*
 * Handles the confirm button of a purchase dialog built from a pay result. Code -5 cancels the
 * presenter's pending request and shows a network error message. Any other code buys the result's
 * chapters at its real cost, using the adapter's batch packages, and then finishes the purchase.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltadex.R;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.ChapterPayResult;

public class ChapterPayBuyConfirmListener implements DialogInterface.OnClickListener {
    final ChapterPayActivity activity;
    final ChapterPayResult result;

    public ChapterPayBuyConfirmListener(ChapterPayActivity activity, ChapterPayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.result.getCode() == -5) {
            ChapterPayActivity.getPresenter(this.activity).cancelRequest();
            this.activity.showMessage(this.activity.getString(R.string.pay_network_connection_err));
        } else {
            // The book id is parsed with Long.parseLong, so a non-numeric id throws
            // NumberFormatException before buyChapters runs and finishPurchase is not reached.
            ChapterPayActivity.getPresenter(this.activity).buyChapters(Long.parseLong(ChapterPayActivity.getOnlineBook(this.activity).getId()), this.result.getNeedBuyChapters(), this.result.getRealCost(), ChapterPayActivity.getAdapter(this.activity).createBatBuyPackages());
            ChapterPayActivity.finishPurchase(this.activity);
        }
    }
}
