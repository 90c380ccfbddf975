/*
 * Receives the user's coin balance and coupon count from the presenter. It stores both on the
 * activity, shows their formatted text and recomputes prices; errors are only logged.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.ChapterPayPresenter;

public class ChapterPayUserCoinCallback implements ChapterPayPresenter.IGetUserCoin {
    final ChapterPayActivity activity;

    public ChapterPayUserCoinCallback(ChapterPayActivity activity) {
        this.activity = activity;
    }

    @Override // com.veltadex.pay.chapter.ChapterPayPresenter.IGetUserCoin
    public void onUserCoin(int coin, int coupon) {
        ChapterPayActivity.setCoinBalance(this.activity, coin);
        ChapterPayActivity.setFreeCount(this.activity, coupon);
        ChapterPayActivity.getCoinBalanceView(this.activity).setText(ChapterPayActivity.formatBalanceText(this.activity, coin, coupon));
        // The price refresh runs after the balance and free count are stored, so it works from the
        // new values.
        ChapterPayActivity.refreshPrice(this.activity);
    }

    @Override // com.veltadex.pay.chapter.ChapterPayPresenter.IGetUserCoin
    public void onUserCoinError(int errorCode, String message) {
        // The code and message are joined with no separator, so -1 and "x" log as "-1x".
        Log.error("ChapterPayActivity", errorCode + message);
    }
}
