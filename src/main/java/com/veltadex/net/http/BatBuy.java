/*
 * Builds and handles a batch chapter purchase request. The constructor keeps the book id and
 * present count next to the chapter list, price and context held by ChapterPayWorker.
 * prepareRequest fills headers and requestUrl from the user config, packing the chapter ids as
 * ranges into a URL-encoded JSON param. onResponse unwraps the server's jsonresponse string into a
 * JSONObject for the parent's handling, or reports failure to the listener when no data arrived.
 */
package com.veltadex.net.http;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.pay.chapter.ChapterPayWorker;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class BatBuy extends ChapterPayWorker {
	protected long bookId;
	protected int present;
	/**
	 * The format slots are, in order: book id, chapter id ranges, number of chapters, price and
	 * present; the module and method names that route the call are fixed.
	 */
	private String buyParamTemplate = "{\"0\":{\"param\":{\"tt\":0,\"bid\":%d,\"chapterIds\":\"%s\",\"chapterNum\":%d,\"price\":%d,\"present\":%d},\"module\":\"reader_buy_chapters_mt_svr\",\"method\":\"BuyChapters\"}}";

	public BatBuy(OnlineTag bookInfo, long bookId, List chapters, int price, int present, Context ctx) {
		super(bookInfo, chapters, price, ctx);
		Log.debug("BatBuy", "present="+present);
		this.bookId = bookId;
		this.present = present;
	}

	@Override
	public void prepareRequest() {
		// With no chapters nothing is built, so headers and requestUrl keep whatever they held
		// before.
		if (chapterList == null || chapterList.size() == 0) {
			Log.debug("BatBuy", "no chapter!");
			return;
		}
		// A sid of 0 is sent as an empty sid header.
		String uid = Config.UserConfig.getSid(context) + "";
		if (uid.equals("0"))
			uid = "";
		headers = new BasicHeader[] {
				new BasicHeader("sid", uid),
					new BasicHeader("nosid", "1"),
					new BasicHeader("identify", "skey"),
					new BasicHeader("c_platform", Constant.PLATFORM),
					new BasicHeader("c_version", Version.NAME),
					new BasicHeader("Referer", "http://center.example"),
					new BasicHeader("cookie", Utility.getCookie(context)),
					new BasicHeader("skey", Config.UserConfig.getSkey(context)),
					new BasicHeader("ua", Config.UserConfig.getUa()),
					new BasicHeader("timi", Config.UserConfig.getTimi(context)),
					};
		StringBuilder sb = new StringBuilder("https://api.example/cgi-bin/page_csrf_cgi?");
		sb.append("qimei=");
		String chapterIds = buildChapterRange();
		// The whole filled JSON is URL-encoded so its braces and quotes travel as a single query
		// value after param=.
		String url = String.format(buyParamTemplate, bookId, chapterIds,
				chapterList.size(), price, present);
		String param = URLEncoder.encode(url);
		sb.append(Config.UserConfig.getQimei(context)).append("&plat=" + 1).append(
				"&g_tk=" + Config.UserConfig.getGtk(context)).append("&version=").
					append(Version.NAME).append("&param=").append(param);
		requestUrl = sb.toString();
		Log.debug("BatBuy", "request url:" + requestUrl);
	}

	@Override
	protected void onResponse(ChapterPayResult result, JSONObject data)
			throws JSONException {
		if (data == null) {
			Log.debug("BatBuy", "No data");
			if (listener != null) {
				listener.onPayFailed(result);
			}
			return;
		}
		// The useful payload arrives as a JSON string in the jsonresponse field and is parsed into
		// a fresh object for the parent handler.
		String jsonRespStr = (String) Utility.getJsonField("jsonresponse", data);
		if (jsonRespStr == null) {
			jsonRespStr = "";
		}
		data = new JSONObject(jsonRespStr);
		if (data != null) {
			super.onResponse(result, data);
		}
	}

	// joins consecutive chapter ids into ranges, e.g. "1-3,5"
	private String buildChapterRange() {
		String result = "";
		if (chapterList == null || chapterList.size() == 0)
			return result;
		StringBuilder sb = new StringBuilder();
		// first marks the start of the current run and tmp its latest id; a gap flushes the run as
		// one id or a first-tmp range. Ids must be Integers because of the casts. For 4,7,8: 7
		// breaks the run after 4, giving "4,", then 8 extends the run from 7, and the tail adds
		// "7-8".
		int first = (Integer) chapterList.get(0);
		int tmp = first;
		for (int i = 1; i < chapterList.size(); i++) {
			if ((Integer) chapterList.get(i) != tmp + 1) {
				if (tmp == first) {
					sb.append(first).append(",");
				} else {
					sb.append(first).append("-").append(tmp).append(",");
				}
				first = (Integer) chapterList.get(i);
				tmp = first;
			} else {
				tmp = (Integer) chapterList.get(i);
			}
		}
		// The final run is never flushed inside the loop, so it is written here without a trailing
		// comma.
		int last = (Integer) chapterList.get(chapterList.size() - 1);
		if (last == first) {
			sb.append(first);
		} else {
			sb.append(first).append("-").append(last);
		}
		result = sb.toString();
		return result;
	}

}
