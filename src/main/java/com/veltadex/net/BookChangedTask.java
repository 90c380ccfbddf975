/*
 * Describes a request for a book's changed content. The constructor builds the whole GET address
 * once, from the user's g_tk value and the URL-encoded JSON that generateParam returns, and stores
 * it in mUrl for NetTask to use.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BookChangedTask extends NetTask {

    public BookChangedTask(Context context, long bid, long time) {
        super(101);
        String g_tk = Config.UserConfig.getGtkVKey(context);
        String param = URLEncoder.encode(generateParam(bid, time));
        mUrl = "http://reader.sh.vip.qq.com/cgi-bin/reader_csrf_cgi?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }

    /**
     * Nests the call under key "0" as {"0":{"module":…,"method":…,"param":{"bid":…,"time":…}}}. On
     * a JSONException it returns "", which leaves param empty in the URL.
     */
    public String generateParam(long bid, long time) {
        String value = "";
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_service_bookcommon_svr");
            paramObj.put("method", "GetBookChangedContent");
            JSONObject inner = new JSONObject();
            inner.put("bid", bid);
            inner.put("time", time);
            paramObj.put("param", inner);
            JSONObject reqObj = new JSONObject();
            reqObj.put("0", paramObj);
            value = reqObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

}
