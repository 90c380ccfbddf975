/*
 * Parses a first-payment query response for the chapter pay dialog, stores the user type and
 * first-pay text in user config, and posts the short text to the dialog's handler.
 */
package unnamed;

import android.os.Message;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.dialog.ChapterPayDialog;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterPayQueryCallback extends ReaderCgiNetThreadCallback {
    final ChapterPayDialog dialog;

    public ChapterPayQueryCallback(ChapterPayDialog chapterPayDialog) {
        this.dialog = chapterPayDialog;
    }

    @Override // com.veltadex.net.ReaderCgiNetThreadCallback
    public void handleResponse(ReaderCgiResponse readerCgiResponse) {
        try {
            JSONObject jsonBody = readerCgiResponse.getJsonBody();
            // A null body is only logged; nothing is stored or posted.
            if (jsonBody == null) {
                Log.error("AbsWebView", "Response json is null");
            } else if (jsonBody.optInt("ecode", 0) == 0) {
                // getJSONObject throws when data is absent; the catch below logs it and nothing is
                // stored.
                JSONObject data = jsonBody.getJSONObject("data");
                // A missing userType becomes -1, and missing text fields become empty strings.
                int optInt = data.optInt("userType", -1);
                String optString = data.optString("userFirstPayText");
                Config.UserConfig.setUserType(ChapterPayDialog.contextOf(this.dialog), optInt);
                Config.UserConfig.setFirstPayText(ChapterPayDialog.ownerContextOf(this.dialog), optString);
                String optString2 = data.optString("userFirstPayShortText");
                Log.colorDebug("AbsWebView", "QueryFirstPayText  type = " + optInt);
                // Message 10001 carries the user type in arg1 and the short text in obj.
                Message obtainMessage = this.dialog.handler.obtainMessage(10001);
                obtainMessage.arg1 = optInt;
                obtainMessage.obj = optString2;
                this.dialog.handler.sendMessage(obtainMessage);
            }
        } catch (JSONException e) {
            Log.errorWithThrowable("AbsWebView", "parse json error", e);
        }
    }
}
