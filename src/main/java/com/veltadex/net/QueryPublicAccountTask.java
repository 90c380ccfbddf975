package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.http.Http;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPublicAccountTask extends NetTask{
	public static final String TAG = "ReaderConfigSynPushTask";
    public static int ERROR_PUIN = -1;
    public static String EMPTY_PUIN = "0";
    
    public QueryPublicAccountTask(Context context, long bookId) {
        super(122);
    	String g_tk = Config.UserConfig.getGtkVKey(context);
        String param = URLEncoder.encode(generateParam(bookId));
        mUrl = "http://reader.sh.vip.qq.com/cgi-bin/reader_csrf_cgi?plat=1&g_tk="
                + g_tk + "&param=" + param;
    }
    
    public String generateParam(long bookId) {
        String value = "";
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("module", "reader_gzh_plugin_msg_read_svr");
            paramObj.put("method", "GetDaShenFollow");
            JSONObject inner = new JSONObject();
            inner.put("bid", bookId);
            paramObj.put("param", inner);
            JSONObject reqObj = new JSONObject();
            reqObj.put("0", paramObj);
            value = reqObj.toString();
        } catch (JSONException e) {
        	Log.i(TAG, e.getMessage());
        }
        return value;
    }
    
    public static long prasePuin(InputStream is) {
    	long puin = ERROR_PUIN;
    	try {
			String jsonStr = Http.getString(is);
			JSONObject json = new JSONObject(jsonStr);
			int ecode = json.getInt("ecode");
			if (ecode == 0) 
			{
				int retCode = json.getJSONObject("data").getJSONObject("0").getInt("retCode");
				if (retCode == 0) 
				{
					int resultCode = json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getInt("result");
					if (resultCode == 0)
					{
						puin = json.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getLong("puin");
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
		return puin;
    }
}
