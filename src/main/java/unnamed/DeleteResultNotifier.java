/*
 * Reports the outcome of a bookshelf delete to the web page's JavaScript callback as JSON with a
 * result field and a message field.
 */
package unnamed;

import com.veltadex.cloud.CloudSynTaskResult;
import com.tencent.biz.pubaccount.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResultNotifier implements Runnable {

    final boolean success;
    final CloudSynTaskResult task;
    final BookshelfCloudAction action;

    DeleteResultNotifier(BookshelfCloudAction deletebookshelfbooktask, boolean flag1, CloudSynTaskResult cloudsyntaskresult) {
        super();
        action = deletebookshelfbooktask;
        success = flag1;
        task = cloudsyntaskresult;
    }

    public void run() {
        CustomWebView customwebview = action.bookshelf.mRuntime.getWebView();
        if (customwebview != null) {
            JSONObject jsonobject = new JSONObject();
            try {
                int i;
                // On success the code is 0. On failure it is -10001 when getPageSize is -1, and
                // getPageSize otherwise; for example, 3 reports 3.
                if(success)
                    i = 0;
                else
                if(task.getPageSize() == -1)
                    i = -10001;
                else
                    i = task.getPageSize();
                jsonobject.put("result", i);
                String s;
                // The message is ok on success and a fixed failure text otherwise.
                if (success)
                    s = (String)"ok";
                else
                    s = (String)"删除失败，请检查网络";
                jsonobject.put("message", s);
            }
            catch (JSONException jsonexception1) {
                jsonexception1.printStackTrace();
            }
            // The callback runs even after a JSON error, with the fields put so far.
            customwebview.callJs(action.callbackId, new String[] {
                jsonobject.toString()
            });
        }
    }
}
