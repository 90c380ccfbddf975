package com.veltadex.net.http;

import android.content.Context;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.NetTask;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullBatBuyInfo extends NetTask {
	
	//format param: remainChapterNum
	private String chapterInfoTemplate = "{\"0\":{\"param\":{\"tt\":0,\"remainChapterNum\":%d},\"module\":\"reader_buy_chapters_mt_svr\",\"method\":\"GetChapterBuyInfoList\"}}";
	//替换tk
	private String requestUrlTemplate = "https://api.example/cgi-bin/page_csrf_cgi?version=%s&g_tk=%s&param=";
	
	
	/**
	 * The only request parameter is remainChapterNum, sent as URL-encoded JSON after "param=".
	 */
	public PullBatBuyInfo(final Context ctx, int remainChapterNum) {
		super(124);
		context = ctx;
		String param = String.format(chapterInfoTemplate, remainChapterNum);
		param = URLEncoder.encode(param);
		// Overwrites the template with the formatted prefix, so it is formatted only once per
		// instance; the log below prints it without the param.
		requestUrlTemplate = String.format(requestUrlTemplate, Version.NAME, Config.UserConfig.getGtk(context) );
		destUrl = requestUrlTemplate + param;
		Log.debug("PullBatBuyInfo", "requestUrl:"+requestUrlTemplate);
	}

	/**
	 * Four fixed options in display order, each with present 0; returns null if building fails.
	 */
	public static JSONArray buildChapterOptions() {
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
