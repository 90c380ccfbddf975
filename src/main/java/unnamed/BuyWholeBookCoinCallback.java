/*
 * Receives the user's coin balance for the buy-whole-book dialog. It stores paid and gift coins on
 * the dialog and shows them in the total text. It then picks the buy button's label by comparing
 * the book price with the dialog's total coin count.
 */
package unnamed;

import com.veltadex.R;
import com.veltadex.config.Log;
import com.veltadex.pay.chapter.ChapterPayPresenter;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookCoinCallback implements ChapterPayPresenter.IGetUserCoin {
    final BuyWholeBookDialog dialog;

    public BuyWholeBookCoinCallback(BuyWholeBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGetCoin(int coinCount, int giftCoinCount) {
        BuyWholeBookDialog.accessSetCoinCount(dialog, coinCount);
        BuyWholeBookDialog.accessSetGiftCoinCount(dialog, giftCoinCount);
        // The tip text is built from the two raw arguments, not read back from the stored fields.
        BuyWholeBookDialog.accessTotalText(dialog).setText(BuyWholeBookDialog.accessBuildTipText(dialog, coinCount, giftCoinCount));
        // price above the balance: the button offers to recharge first
        if ((BuyWholeBookDialog.accessBookOperator(dialog) != null) && (BuyWholeBookDialog.accessBookOperator(dialog).getPrice() > BuyWholeBookDialog.accessTotalCoin(dialog))) {
            // Example: a price of 100 against a total of 80 picks this label. With no operator, or
            // a price of 80 against 80, the buy label below is used instead.
            BuyWholeBookDialog.accessBuyButton(dialog).setText(R.string.txt_recharge_or_purchase);
        } else {
            BuyWholeBookDialog.accessBuyButton(dialog).setText(R.string.transaction_txt_advise_buy);
        }
    }

    @Override
    public void onGetCoinFailed(int code, String message) {
        // Failure only logs the code and message joined together; the previous balance text and
        // button label stay as they were.
        Log.error("BuyWholeBookDialog", code + message);
    }
}
