/*
 * Reads the user type and first-pay text from the reply to a user type query and stores both in
 * the app's user config.
 */
package unnamed;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.pay.chapter.ChapterPayPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTypeQueryCallback2 extends ReaderCgiNetThreadCallback {
    final ChapterPayPresenter presenter;

    public UserTypeQueryCallback2(ChapterPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJsonObject();
            // A null JSON body is logged and nothing is stored.
            if (json == null) {
                Log.error("ChapterPresenter", "Response json is null");
            } else if (json.optInt("ecode", 0) == 0) {
                // getJSONObject throws when data is absent; that JSONException is only logged, so
                // neither value is stored.
                JSONObject data = json.getJSONObject("data");
                int type = data.optInt("userType", -1);
                String text = data.optString("userFirstPayText");
                Config.UserConfig.setUserType(ReaderApplication.getInstance(), type);
                Config.UserConfig.setFirstPayText(ReaderApplication.getInstance(), text);
                Log.colorDebug("ChapterPresenter", "queryUserType  type = " + type);
            }
        } catch (JSONException e) {
            Log.errorWithThrowable("ChapterPresenter", "parse json error", e);
        }
    }
}
