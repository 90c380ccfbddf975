/*
 * Handles a chapter payment result on the buy-whole-book dialog. It hides progress, packs the
 * result into a bundle, and then branches on the result code. Code -2 tries a login, code -6 hands
 * a recharge bundle to the dialog, and every other code shows dialog 1000 with the result message.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.R;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.web.helper.ReaderPayHelper;
import com.veltadex.webview.ui.BuyWholeBookDialog;

public class BuyWholeBookResultRunnable implements Runnable {
    final BuyWholeBookDialog dialog;
    final ChapterPayResult result;

    public BuyWholeBookResultRunnable(BuyWholeBookDialog dialog, ChapterPayResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        BuyWholeBookDialog.accessHideProgress(dialog);
        int code = this.result.getCode();
        Bundle bundle = new Bundle();
        // These two entries are set for every code. Later branches only add to them or overwrite
        // the message.
        bundle.putString("message", this.result.getResultStr());
        bundle.putSerializable("com.qq.reader.pay.ChapterPayResult", this.result);
        if (code == -2) {
            // not logged in: try to log in, otherwise report the timeout
            if (!LoginServiceHelper.getInstance().login(BuyWholeBookDialog.accessActivity(dialog).getApplicationContext(), BuyWholeBookDialog.accessHandler(dialog))) {
                // Reached only when login returns false. When login returns true, nothing more is
                // shown here.
                bundle.putString("message", BuyWholeBookDialog.accessActivity(dialog).getString(R.string.cluster_login_timeout));
                BuyWholeBookDialog.accessShowDialog(dialog, 1000, bundle);
            }
        } else if (code == -6) {
            // not enough coins: offer to recharge the difference
            bundle.putString("pf", "qq_m_qq-1-android-1-client.xiazai");
            // The shortfall from the result becomes the recharge amount, as a decimal string.
            bundle.putString("number", String.valueOf(this.result.getDiffCount()));
            bundle.putString("from", ReaderPayHelper.CHARGE_FROM_MORE_CHAPTER);
            String template = BuyWholeBookDialog.accessActivity(dialog).getString(R.string.buy_dialog_coin_not_enough_text);
            int count = this.result.getNeedBuyChapters().size();
            // Example: with 12 chapters still to buy, the template's placeholder is filled with
            // 12.
            bundle.putString("buyText", String.format(template, new Object[]{Integer.valueOf(count)}));
            BuyWholeBookDialog.accessPayByBundle(dialog, bundle);
        } else {
            // Every code other than -2 and -6 lands here, with the result's own message.
            BuyWholeBookDialog.accessShowDialog(dialog, 1000, bundle);
        }
    }
}
