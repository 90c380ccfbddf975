/*
 * Delivers a cloud sync result to the web page. It puts the task result's getPageSize value under
 * result in a JSON object and calls the JavaScript callback with that JSON text.
 */
package unnamed;

import com.veltadex.cloud.CloudSynTaskResult;
import com.tencent.biz.pubaccount.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

class CloudSyncResultNotifier implements Runnable {
    final CloudSynTaskResult taskResult;
    final CloudSyncCallback callback;

    CloudSyncResultNotifier(CloudSyncCallback cloudsynccallback, CloudSynTaskResult cloudsyntaskresult) {
        super();
        callback = cloudsynccallback;
        taskResult = cloudsyntaskresult;
    }

    public void run() {
        CustomWebView customwebview = callback.bookshelf.mRuntime.getWebView();
        // Without a web view the result is dropped.
        if(customwebview != null) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("result", taskResult.getPageSize());
            } catch (JSONException jsonexception) {
                // After a JSON error the callback still runs, with whatever the object already
                // holds.
                jsonexception.printStackTrace();
            }
            customwebview.callJs(callback.callbackId, new String[] {
                    jsonobject.toString()
            });
        }
    }
}
