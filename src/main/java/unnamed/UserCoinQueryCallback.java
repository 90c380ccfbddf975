/*
 * Parses the reply to a user coin query and reports either the coin and coupon counts or an error
 * to the given IGetUserCoin. After success, error or parse failure alike, it removes itself from
 * the presenter's callback list.
 */
package unnamed;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.ReaderCgiUIThreadCallback;
import com.veltadex.pay.chapter.ChapterPayPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCoinQueryCallback extends ReaderCgiUIThreadCallback {
    ChapterPayPresenter.IGetUserCoin coinCallback;
    ChapterPayPresenter presenter;

    public UserCoinQueryCallback(ChapterPayPresenter.IGetUserCoin iGetUserCoin, ChapterPayPresenter chapterPayPresenter, UserTypeQueryCallback2 userTypeQueryCallback2) {
        this(iGetUserCoin, chapterPayPresenter);
    }

    private UserCoinQueryCallback(ChapterPayPresenter.IGetUserCoin callback, ChapterPayPresenter presenter) {
        this.coinCallback = callback;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        try {
            // ret starts at -1, so a reply without an ecode field is treated as a failure with
            // code -1.
            int ret = -1;
            try {
                JSONObject jObjRoot = new JSONObject(response.getBody());
                if (jObjRoot.has("ecode")) {
                    ret = jObjRoot.getInt("ecode");
                }
                if (ret == 0) {
                    // The counts sit under data, then the key "0", then retBody, then data; a
                    // missing level throws JSONException, which is reported below as error -1.
                    JSONObject jObjData = jObjRoot.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data");
                    int coinAndroid = jObjData.getInt("coinAndroid");
                    int coupon = jObjData.getInt("coupon");
                    if (this.coinCallback != null) {
                        this.coinCallback.onUserCoin(coinAndroid, coupon);
                    }
                } else if (this.coinCallback != null) {
                    // A non-zero ecode is passed on unchanged as the error code.
                    this.coinCallback.onUserCoinError(ret, "get account error");
                }
            } catch (JSONException e) {
                if (this.coinCallback != null) {
                    this.coinCallback.onUserCoinError(-1, "get account error");
                }
                // The return inside the try still runs the finally block, so the callback is
                // removed after parse errors as well.
                return;
            }
        } finally {
            if (this.presenter != null) {
                ChapterPayPresenter.getCallbacks(this.presenter).remove(this);
            }
        }
    }

    @Override
    public void onError(BaseCgiTask task, String errorInfo) {
        // Network failures report error -1 and, like onResponse, drop this callback from the
        // presenter's list.
        if (this.coinCallback != null) {
            this.coinCallback.onUserCoinError(-1, "get account error");
        }
        if (this.presenter != null) {
            ChapterPayPresenter.getCallbacks(this.presenter).remove(this);
        }
    }
}
