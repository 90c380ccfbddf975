/*
 * Success path that keeps the dialog open. It hides progress, marks the paid chapters, asks the
 * pay presenter for a fresh coin balance, refreshes the dialog state, and shows a success toast.
 */
package unnamed;

import com.veltadex.R;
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
        BuyWholeBookDialog.accessHideProgress(dialog);
        BuyWholeBookDialog.accessChapterAdapter(dialog).updatePayedChapters(this.result.getPayedChapters());
        // The new balance goes to the dialog's user-coin getter, so the coin text is updated
        // there, not in this method.
        BuyWholeBookDialog.accessPayPresenter(dialog).requestUserCoin(BuyWholeBookDialog.accessUserCoinGetter(dialog));
        BuyWholeBookDialog.accessRefreshState(dialog);
        ReaderToastForQQ.makeText(BuyWholeBookDialog.accessActivity(dialog), R.string.more_dialog_buy_success, 1000).show();
    }
}
