/*
 * Runs on the bookshelf handler and hands a follow result to the web page's JavaScript callback as
 * JSON holding the result code and the message.
 */
package unnamed;

import com.tencent.biz.pubaccount.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

class FollowResultNotifier implements Runnable {

    final int resultCode;
    final String message;
    final BookUniteFollowCallback callback;


    FollowResultNotifier(BookUniteFollowCallback bookunitefollowcallback, int i, String s1) {
        callback= bookunitefollowcallback;
        resultCode = i;
        message = s1;
    }

    public void run() {
        CustomWebView customwebview = callback.bookshelf.mRuntime.getWebView();
        // Without a web view nothing is sent.
        if (customwebview != null) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("result", resultCode);
                String s1;
                // A null message becomes an empty string, so the message field is present unless a
                // put fails.
                if (message == null)
                    s1 = (String)"";
                else
                    s1 = message;
                jsonobject.put("message", s1);
            }
            catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            // The callback id comes from the BookUniteFollowCallback that created this task.
            customwebview.callJs(callback.callbackId, new String[] {
                jsonobject.toString()
            });
        }
    }
}
