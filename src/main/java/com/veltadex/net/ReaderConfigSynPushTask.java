package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderConfigSynPushTask extends NetTask {
	public static final String TAG = "ReaderConfigSynPushTask";
	
	public ReaderConfigSynPushTask(Context context, String data) {
        super(121);
    	String g_tk = Config.UserConfig.getGtkVKey(context);
        String param = URLEncoder.encode(generateParam(data));
        mUrl = "http://reader.sh.vip.qq.com/cgi-bin/reader_csrf_cgi?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }
	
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
