/*
 * Asks the reader CGI for the account linked to a book, and parses the reply into a puin number.
 * As a BaseCgiTask it declares GET and builds the URL on demand from the g_tk value and the JSON
 * that generateParam returns. prasePuin is a static helper: it reads a response stream and returns
 * INVALID_UIN unless every status level in the reply reports success.
 */
package com.veltadex.net;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.http.Http;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPublicAccountTask extends BaseCgiTask {
	/**
	 * TAG holds the text "ReaderConfigSynPushTask", so log lines from this class appear under that
	 * name.
	 */
	public static final String TAG = "ReaderConfigSynPushTask";
    /**
     * Sentinel value of -1 that prasePuin returns whenever no puin could be read.
     */
    public static long INVALID_UIN = -1;
    public static String INVALID_PUIN = "0";
    private final long bookId;

    public QueryPublicAccountTask(long bookId) {
        this.bookId = bookId;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // context is the inherited field and is read when the URL is requested, not at
        // construction. The g_tk value is therefore current at send time.
        return ReaderCgiConstant.READER_CSRF_CGI_URL + "?plat=1&g_tk=" + Config.UserConfig.getGtkVKey(context)
                + "&param=" + URLEncoder.encode(generateParam(bookId));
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
    
    /**
     * Makes three checks, each of which must be 0: ecode, then data."0".retCode, then
     * retBody.result. Only then does it read retBody.data.puin. For example,
     * {"ecode":0,"data":{"0":{"retCode":0,"retBody":{"result":1}}}} returns -1. Any parse error or
     * missing key is logged and also gives -1.
     */
    public static long prasePuin(InputStream is) {
    	long puin = INVALID_UIN;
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
