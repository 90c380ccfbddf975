package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.http.PullReadCardVipInfo.ReadCardVipInfo;
import com.veltadex.reader.controller.PayPageCtrlPanel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches read-card VIP info for the pay panel. Every path ends in refreshItemSelectState, so item
 * selection updates even when parsing fails.
 */
public class ReadCardVipInfoCallback extends ReaderCgiNetThreadCallback {

    final PayPageCtrlPanel panel;

    public ReadCardVipInfoCallback(PayPageCtrlPanel PayPageCtrlPanel1) {
        super();
        panel = PayPageCtrlPanel1;
    }

    public void onResponse(ReaderCgiResponse readercgiresponse) {
        try {
            JSONObject jsonobject = readercgiresponse.getResultJson();
            // A null body skips parsing, but the early return still refreshes first.
            if (jsonobject == null) {
                PayPageCtrlPanel.refreshItemSelectState(panel);
                return;
            }
            // Expects data, then "0", retBody and data. A missing level throws, the error is
            // logged, and the panel keeps its earlier VIP info.
            JSONObject jsonobject1 = jsonobject.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data");
            PayPageCtrlPanel.setReadCardVipInfoOf(panel, new ReadCardVipInfo(jsonobject1));
        } catch (JSONException e) {
            Log.errorWithThrowable("PayPageCtrlPanel", "Pull read card vip info exception : ", e);
        }
        PayPageCtrlPanel.refreshItemSelectState(panel);
    }

    public void onError(BaseCgiTask basecgitask, String s) {
        PayPageCtrlPanel.refreshItemSelectState(panel);
        Log.error("PayPageCtrlPanel", (new StringBuilder()).append("Get read card vip info exception : ").append(s).toString());
    }
}
