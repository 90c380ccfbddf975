package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ReaderCgiNetThreadCallback} for the user type
 * query of the outer page.
 *
 * <p>On success:
 * <ol>
 *   <li>If the response JSON is null, logs
 *       {@code "Response json is null"} and returns.</li>
 *   <li>If {@code optInt("ecode", 0) != 0}, returns
 *       silently.</li>
 *   <li>Otherwise reads the {@code "data"} sub-object,
 *       extracts {@code userType} (default -1) and
 *       {@code userFirstPayText}, and persists both.</li>
 *   <li>If {@code userType == 1}: passes the first-pay
 *       flag and texts to the pay page, storing
 *       {@code userFirstPayShortText} on
 *       {@code mFirstPayShortText}.</li>
 *   <li>Logs the type and sends an empty message with
 *       {@code what = 8005} to the page's handler.</li>
 * </ol>
 *
 * <p>On {@code JSONException}, logs the error.
 */
public class UserTypeQueryCallback
        extends ReaderCgiNetThreadCallback {

    final IReaderPage page;

    public UserTypeQueryCallback(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJson();
            // A null JSON returns without sending 8005.
            if (json == null) {
                Log.error("IReaderPage", "Response json is null");
                return;
            }
            int ecode = json.optInt("ecode", 0);
            // A non-zero ecode returns silently: nothing is persisted and no 8005 is sent.
            if (ecode != 0) {
                return;
            }
            // getJSONObject throws when "data" is missing. That is caught below, and no 8005 is
            // sent.
            JSONObject data = json.getJSONObject("data");
            int userType = data.optInt("userType", -1);
            String userFirstPayText = data.optString("userFirstPayText");
            // The type is persisted even when it is the default -1 because userType was absent.
            Config.UserConfig.setUserType(page, userType);
            Config.UserConfig.setUserFirstPayText(page, userFirstPayText);
            // Only type 1 updates the pay info. Other types leave the first-pay fields as they
            // were.
            if (userType == 1) {
                page.mPayPage.getPayInfo().setFirstPayUser(true);
                page.mPayPage.getPayInfo().setFirstPayText(userFirstPayText);
                page.mFirstPayShortText = data.optString("userFirstPayShortText");
                page.mPayPage.getPayInfo().setFirstPayShortText(page.mFirstPayShortText);
            }
            Log.e("IReaderPage", "queryUserType  type = " + userType);
            // 8005 is sent only after the values have been persisted, so the handler sees the
            // stored type.
            page.mHandler.sendEmptyMessage(8005);
        } catch (JSONException e) {
            Log.errorWithThrowable("IReaderPage", "queryUserType", e);
        }
    }
}
