/*
 * Menu click handler that reports the chosen item back to the page: it packs type and index into a
 * JSON object and passes its text to the web view's callJs under the stored callback id. Type "a"
 * with index 2 sends {"type":"a","index":2}.
 */
package unnamed;

import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.view.linearmenu.LinearMenuForBookshelf;
import com.veltadex.webview.builder.OfflineBaseForQQItemBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMenuClickListener implements LinearMenuForBookshelf.ClickListener {

    final OfflineBaseForQQItemBuilder builder;
    final String callbackId;
    final Message message;


    public JsMenuClickListener(OfflineBaseForQQItemBuilder builder,String callbackId,Message message) {
        this.builder = builder;
        this.callbackId = callbackId;
        this.message = message;
    }

    @Override
    public void onClick(String type, int index) {

        JSONObject json;
        try {
            json = new JSONObject();
            json.put("type", type);
            json.put("index", index);

            builder.mWebview.callJs(callbackId, new String[]{json.toString()});

        } catch (JSONException e) {
            // On failure only this log entry is written, showing the message's obj rather than the
            // JSON, and the page callback is not called.
            Log.error("WebViewBaseBuilder", "JS_ENV_SHOW_DETAIL_DIALOG Failed to parse json str,json=" + message.obj);
        }
    }
}
