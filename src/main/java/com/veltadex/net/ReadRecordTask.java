/*
 * Reports to the CGI that the user has read a book. The constructor keeps the Context, then builds
 * the g_tk-signed URL with the URL-encoded JSON from generateParam and stores it in mUrl.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRecordTask extends NetTask {

    public ReadRecordTask(Context context, long bid) {
        super(100);
        // The Context goes into the inherited field as well as supplying g_tk below.
        this.context = context;
        String g_tk = Config.UserConfig.getGtkVKey(context);
        String param = URLEncoder.encode(generateParam(bid));
        mUrl = "http://reader.sh.vip.qq.com/cgi-bin/common_async_cgi?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }

    /**
     * Produces {"0":{"module":…,"method":…,"param":{"bid":…}}}, or "" if a JSONException occurs.
     */
    public String generateParam(long bid) {
        String value = "";
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_book_footprint_svr");
            paramObj.put("method", "ReportUserBookFootprint");
            JSONObject inner = new JSONObject();
            inner.put("bid", bid);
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
