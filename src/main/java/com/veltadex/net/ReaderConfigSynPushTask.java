/*
 * Uploads the user's reader settings through the CGI with a GET, so the JSON request travels in
 * the URL rather than in a body. The data string given at construction is kept and encoded again
 * each time getUrl runs.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderConfigSynPushTask extends BaseCgiTask {
	public static final String TAG = "ReaderConfigSynPushTask";
	
	/**
	 * Payload sent as settingJson. It is put into the JSON as a string value, so JSON text passed
	 * here is nested as an escaped string, not as an object.
	 */
	private final String data;

	public ReaderConfigSynPushTask(Context context, String data) {
        this.data = data;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return ReaderCgiConstant.READER_CSRF_CGI_URL + "?plat=1&g_tk=" + Config.UserConfig.getGtkVKey(context)
                + "&param=" + URLEncoder.encode(generateParam(data));
    }
	
	/**
	 * On a JSONException the message is logged and "" is returned, which gives an empty param in
	 * the URL.
	 */
	public String generateParam(String data) {
        String value = "";
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_book_footprint_svr");
            paramObj.put("method", "ReportUserSetting");
            JSONObject inner = new JSONObject();
            inner.put("settingJson", data);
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
