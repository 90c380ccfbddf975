/*
 * Callback for the read card VIP query made by the chapter pay activity. A good response is parsed
 * into a ReadCardVipInfo that is stored on the activity. A network error is logged and then
 * signalled to the activity's error handler with message 100.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.http.PullReadCardVipInfo;
import com.veltadex.pay.chapter.ChapterPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterPayVipCallback extends ReaderCgiNetThreadCallback
{
    final ChapterPayActivity activity;

    public ChapterPayVipCallback(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onResponse(ReaderCgiResponse paramReaderCgiResponse) {
        try {
            JSONObject jsonobject = paramReaderCgiResponse.getJsonObject();
            if (jsonobject != null) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data");
                // The info is stored before message 100 is sent, so the handler can read it from
                // the activity. A null JSON object or a parse failure sends no message at all, and
                // the parse failure is only logged.
                ChapterPayActivity.setReadCardVipInfo(activity, new PullReadCardVipInfo.ReadCardVipInfo(jsonobject1));
                ChapterPayActivity.getVipInfoHandler(activity).sendEmptyMessage(100);
            }
        } catch (JSONException jsonexception) {
            Log.errorWithThrowable("ChapterPayActivity", "Pull read card vip info exception : ", jsonexception);
        }
    }

    @Override
    public void onError(BaseCgiTask aBaseCgiTask, String s) {
        Log.error("ChapterPayActivity", (new StringBuilder()).append("Get read card vip error : ").append(s).toString());
        ChapterPayActivity.getVipErrorHandler(activity).sendEmptyMessage(100);
    }
}
