package unnamed;

import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookSuccessRunnable implements Runnable {
    final BuyWholeBookDialog dialog;
    final ChapterPayResult result;

    public BuyWholeBookSuccessRunnable(BuyWholeBookDialog dialog, ChapterPayResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        BuyWholeBookDialog.hideLoading(dialog);
        // Marks the newly paid chapters, then asks for the balance again because the purchase
        // changed it.
        BuyWholeBookDialog.getChapterAdapter(dialog).updatePayedChapters(this.result.getPayedChapters());
        BuyWholeBookDialog.getPayPresenter(dialog).requestUserCoin(BuyWholeBookDialog.getUserCoinGetter(dialog));
        // Buy state refreshes right away, without waiting for the coin reply requested above.
        BuyWholeBookDialog.refreshBuyState(dialog);
        ReaderToastForQQ.makeText(BuyWholeBookDialog.getActivity(dialog), R.string.more_dialog_buy_success, 1000).show();
    }
}
