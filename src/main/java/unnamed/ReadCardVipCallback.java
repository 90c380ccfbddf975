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

/**
 * Parses read-card VIP info from a CGI reply and forwards it to the handle's Handler.
 */
public class ReadCardVipCallback extends ReaderCgiNetThreadCallback
{
    final OnlineChapterHandle handle;

    public ReadCardVipCallback(OnlineChapterHandle anHandle) {
        handle = anHandle;
    }

    @Override
    public void onResponse(ReaderCgiResponse paramReaderCgiResponse) {
        try {
            JSONObject jsonobject = paramReaderCgiResponse.getJsonObject();
            // A null JSON body sends nothing.
            if (jsonobject != null) {
                // The payload must sit at data."0".retBody.data. A missing level throws
                // JSONException, which is logged and reported as an error message.
                JSONObject jsonobject1 = jsonobject.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data");
                PullReadCardVipInfo.ReadCardVipInfo readcardvipinfo = new PullReadCardVipInfo.ReadCardVipInfo(jsonobject1);
                // If no Handler is set, the parsed info is dropped.
                if (OnlineChapterHandle.getHandler(handle) != null) {
                    Message message = new Message();
                    // Success posts 200016 with the info as obj. onError posts 200017 with no
                    // payload.
                    message.what = 200016;
                    message.obj = readcardvipinfo;
                    OnlineChapterHandle.getHandler(handle).sendMessage(message);
                }
            }
        } catch (JSONException jsonexception) {
            Log.errorWithThrowable("OnlineChapterHandle", "Pull read card vip info exception : ", jsonexception);
            if (OnlineChapterHandle.getHandler(handle) != null) {
                OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200017);
            }
        }
    }

    @Override
    public void onError(BaseCgiTask aBaseCgiTask, String s) {
        if (OnlineChapterHandle.getHandler(handle) != null) {
            OnlineChapterHandle.getHandler(handle).sendEmptyMessage(200017);
        }
        Log.error("OnlineChapterHandle", (new StringBuilder()).append("Get read card vip error : ").append(s).toString());
    }
}
