/*
 * Fills the pay panel's batch-buy options from a server reply. It stores the showList and mateList
 * arrays in static PayPageCtrlPanel state, then applies the batch-buy list to the panel.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.net.http.PullBatBuyInfo;
import com.veltadex.reader.controller.PayPageCtrlPanel;
import com.veltadex.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPanelBatBuyCallback extends ReaderCgiNetThreadCallback {
    final PayPageCtrlPanel panel;

    public PayPanelBatBuyCallback(PayPageCtrlPanel paypagectrlpanel) {
        super();
        panel = paypagectrlpanel;
    }

    public void onResponse(ReaderCgiResponse readercgiresponse) {
        JSONObject jsonobject = readercgiresponse.getResultJson();
        PayPageCtrlPanel.setBatBuyList((JSONArray) Utility.getJsonValue("showList", jsonobject));
        PayPageCtrlPanel.setPresentList((JSONArray) Utility.getJsonValue("mateList", jsonobject));

        // When the reply has no showList, the default options from PullBatBuyInfo.buildBuyOptions
        // are stored in its place.
        if (PayPageCtrlPanel.getBatBuyList() == null) {
            PayPageCtrlPanel.setBatBuyList(PullBatBuyInfo.buildBuyOptions());
        }

        PayPageCtrlPanel.applyBatBuyArrayOf(panel, PayPageCtrlPanel.getBatBuyList());
    }

    /**
     * On a connection error the panel gets the default options directly, and the stored lists are
     * left unchanged.
     */
    public void onError(BaseCgiTask basecgitask, String s) {
        Log.error("PayPageCtrlPanel", (new StringBuilder()).append("connection error:").append(s).toString());
        PayPageCtrlPanel.applyBatBuyArrayOf(panel, PullBatBuyInfo.buildBuyOptions());
    }
}
