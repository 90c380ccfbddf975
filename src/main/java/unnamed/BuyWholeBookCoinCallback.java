package unnamed;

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
        // Both balances are stored before the button check below, because that check reads the
        // coin count back.
        BuyWholeBookDialog.setCoinCount(dialog, coinCount);
        BuyWholeBookDialog.setGiftCoinCount(dialog, giftCoinCount);
        BuyWholeBookDialog.getTotalText(dialog).setText(BuyWholeBookDialog.buildBalanceText(dialog, coinCount, giftCoinCount));
        // price above the balance: the button offers to recharge first
        if ((BuyWholeBookDialog.getBookOperator(dialog) != null) && (BuyWholeBookDialog.getBookOperator(dialog).getPrice() > BuyWholeBookDialog.getCoinCount(dialog))) {
            BuyWholeBookDialog.getBuyButton(dialog).setText(R.string.txt_recharge_or_purchase);
        } else {
            BuyWholeBookDialog.getBuyButton(dialog).setText(R.string.transaction_txt_advise_buy);
        }
    }

    @Override
    public void onGetCoinFailed(int code, String message) {
        // Failure only logs, so the previous balance text and button label stay.
        Log.error("BuyWholeBookDialog", code + message);
    }
}
