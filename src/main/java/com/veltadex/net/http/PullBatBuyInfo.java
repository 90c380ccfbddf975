/*
 * Builds a GET request that asks the server for chapter purchase option lists, given how many
 * chapters remain. The constructor formats that count into a JSON param, URL-encodes it and
 * appends it to a URL that carries the app version and the g_tk token; getUrl returns this fixed
 * string. buildBuyOptions separately supplies a static list of four purchase choices.
 */
package com.veltadex.net.http;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiConstant;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullBatBuyInfo extends BaseCgiTask {
	
	//format param: remainChapterNum
	private String chapterInfoTemplate = "{\"0\":{\"param\":{\"tt\":0,\"remainChapterNum\":%d},\"module\":\"reader_buy_chapters_mt_svr\",\"method\":\"GetChapterBuyInfoList\"}}";
	//替换tk
	private String requestUrlTemplate = ReaderCgiConstant.PAGE_CSRF_CGI_URL + "?version=%s&g_tk=%s&param=";
	private final String requestUrl;
	
	
	public PullBatBuyInfo(int remainChapterNum) {
		String param = String.format(chapterInfoTemplate, remainChapterNum);
		param = URLEncoder.encode(param);
		// The version and g_tk fill the template's two slots; the encoded param is then appended
		// after its trailing param=.
		requestUrlTemplate = String.format(requestUrlTemplate, Version.NAME, Config.UserConfig.getGtk(context) );
		requestUrl = requestUrlTemplate + param;
		Log.debug("PullBatBuyInfo", "requestUrl:"+requestUrlTemplate);
	}

	@Override
	protected RequestType getRequestType() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return requestUrl;
	}

	/**
	 * Each of the four entries has a chapters display label and a present of 0; if any put fails,
	 * null is returned instead of a partial array.
	 */
	public static JSONArray buildBuyOptions() {
		JSONArray jArr = new JSONArray();
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("chapters", "购买本章");
			jObj.put("present", 0);
			jArr.put(jObj);
			jObj = new JSONObject();
			jObj.put("chapters", "后20章");
			jObj.put("present", 0);
			jArr.put(jObj);
			jObj = new JSONObject();
			jObj.put("chapters", "后50章");
			jObj.put("present", 0);
			jArr.put(jObj);
			jObj = new JSONObject();
			jObj.put("chapters", "剩余全部");
			jObj.put("present", 0);
			jArr.put(jObj);
		} catch (JSONException e) {
			jArr = null;
		}
		return jArr;
	}

	
}
