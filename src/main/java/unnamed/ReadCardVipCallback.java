/*
 * Callback for a read card VIP query issued through an OnlineChapterHandle. A parsed response is
 * wrapped in a ReadCardVipInfo and sent to the handle's handler as message 200016. A parse failure
 * or a network error sends an empty 200017 instead. Each send first checks that the handler isn't
 * null, so with no handler the result is dropped and only errors are logged.
 */
package unnamed;

import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.http.PullReadCardVipInfo;
import com.veltadex.online.OnlineChapterHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCardVipCallback extends ReaderCgiNetThreadCallback
{
    final OnlineChapterHandle handle;

    public ReadCardVipCallback(OnlineChapterHandle chapterHandle) {
        handle = chapterHandle;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJsonObject();
            // A null JSON object sends neither message, so the handler hears nothing back for that
            // request.
            if (json != null) {
                // The payload must sit at data."0".retBody.data. A missing level throws
                // JSONException, which is logged and reported as an error message.
                JSONObject vipData = json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data");
                PullReadCardVipInfo.ReadCardVipInfo vipInfo = new PullReadCardVipInfo.ReadCardVipInfo(vipData);
                if (OnlineChapterHandle.getHandler(handle) != null) {
                    // A full Message is built here because the parsed info has to travel as obj.
                    Message message = new Message();
                    message.what = 200016;
                    message.obj = vipInfo;
                    OnlineChapterHandle.getHandler(handle).sendMessage(message);
                }
            }
        } catch (JSONException e) {
            Log.errorWithThrowable("OnlineChapterHandle", "Pull read card vip info exception : ", e);
            if (OnlineChapterHandle.getHandler(handle) != null) {
                OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200017);
            }
        }
    }

    @Override
    public void onError(BaseCgiTask task, String error) {
        // The failure message goes out before the error is logged, and the error text itself is
        // not passed to the handler.
        if (OnlineChapterHandle.getHandler(handle) != null) {
            OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200017);
        }
        Log.error("OnlineChapterHandle", (new StringBuilder()).append("Get read card vip error : ").append(error).toString());
    }
}
