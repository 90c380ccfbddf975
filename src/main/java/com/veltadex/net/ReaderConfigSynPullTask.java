/*
 * Fetches the user's reader settings from the CGI with a GET. The URL is rebuilt on each getUrl
 * call, which combines the current g_tk value with the URL-encoded JSON request from
 * generateParam.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderConfigSynPullTask extends BaseCgiTask {
	public static final String TAG = "ReaderConfigSynPullTask";
	
    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.READER_CSRF_CGI_URL + "?plat=1&g_tk=" + Config.UserConfig.getGtkVKey(context)
                + "&param=" + URLEncoder.encode(generateParam());
    }
    
    /**
     * seq is the current time in milliseconds, so each call produces a different request string
     * even for the same user. On a JSONException the message is logged and "" is returned.
     */
    public String generateParam() {
        String value = "";
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_book_footprint_svr");
            paramObj.put("method", "GetUserSetting");
            JSONObject inner = new JSONObject();
            inner.put("seq", System.currentTimeMillis());
            paramObj.put("param", inner);
            JSONObject reqObj = new JSONObject();
            reqObj.put("0", paramObj);
            value = reqObj.toString();
        } catch (JSONException e) {
        	Log.i(TAG, e.getMessage());
        }
        return value;
    }
}
