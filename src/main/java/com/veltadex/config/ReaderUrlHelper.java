/*
 * Maps page type keys to H5 page addresses. init copies a host-supplied "urlMap" from an
 * activity's intent once. getUrl then prefers that map and falls back to built-in defaults under
 * URL. getUrlWithBid and buildUrl fall back further to index.html and add query parameters, and
 * formatUrl turns page names into full addresses. Calls made before init succeeds see only the
 * defaults.
 */
package com.veltadex.config;

import android.app.Activity;
import android.content.Intent;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.common.BookRouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅读器H5页URL帮助类
 */
public class ReaderUrlHelper {
	private static final String TAG = ReaderUrlHelper.class.getSimpleName();
	/**
	 * Base for every default page and for the index.html fallback.
	 */
	public static final String URL = ServerUrl.OFFLINE_REMOTE_URL;
	public static final String URL_MAN = "veltadexMan";
	public static final String URL_WOMAN = "veltadexWoman";
	public static final String URL_PUBLISH = "veltadexPublish";
	public static final String URL_BOOKSHELF_INDEX = "veltadexBookShelfIndex";
	public static final String URL_BOOKSHELF_BUY = "veltadexBookShelfBuy";
	public static final String URL_BOOKSHELF_FOLLOW = "veltadexBookShelfFollow";
	public static final String URL_BOOKSHELF_DELETE = "veltadexBookShelfDelete";
	public static final String URL_TRIBE = "veltadexTribe";
	public static final String URL_SEARCH_RESULT = "veltadexSearchResult";
	public static final String URL_ACCOUNT = "veltadexAccount";
	public static final String URL_APPDOWN = "veltadexAppdown";
	public static final String URL_INTERACT = "veltadexInteract";
	public static final String URL_COMMENT = "veltadexComment";
	public static final String URL_READOVER = "veltadexReadover";
	/** 批量字体下载页面 */
	public static final String URL_BOOKFONT = "veltadexBookFont";

	public static final String URL_BOOK_DETAILS = "veltadexBookDetails";
	public static final String URL_BOOK_OFF_SHELF = "veltadexOffShelf";
	public static final String URL_BOOK_OUT_DETAIL = "veltadexBookOutDetail";
	public static final String URL_SEARCH_INDEX = "veltadexSearchIndex";
	public static final String URL_CHAPTER_COMMENT = "veltadexChapterComment";

	public static final String URL_FY_RANK = "veltadexFyRank";
	public static final String URL_POP_WINDOW_ERROR = "veltadexPopWindowError";

	public static final String URL_BUY_PACK = "veltadexBuyPack";

	/**
	 * Set only after a HashMap extra has been copied; once true, later init calls do nothing, so
	 * the first intent carrying the map wins.
	 */
	private static boolean sInitFlag = false;
	/**
	 * Stays null until init succeeds; getUrl checks for that.
	 */
	private static Map<String, String> sUrlMap;
	private static Map<String, String> sDefaultMap = new HashMap<String, String>();
	static {
		sDefaultMap.put(URL_MAN, URL + "man.html");
		sDefaultMap.put(URL_WOMAN, URL + "woman.html");
		sDefaultMap.put(URL_PUBLISH, URL + "publish.html");
		sDefaultMap.put(URL_BOOKSHELF_INDEX, URL + "bookShelf_index.html");
		sDefaultMap.put(URL_BOOKSHELF_BUY, URL + "bookShelf_buy.html");
		sDefaultMap.put(URL_BOOKSHELF_FOLLOW, URL + "bookShelf_follow.html");
		sDefaultMap.put(URL_BOOKSHELF_DELETE, URL + "bookShelf_delete.html");
		sDefaultMap.put(URL_TRIBE, URL + "tribe.html");
		sDefaultMap.put(URL_SEARCH_RESULT, URL + "searchResult.html");
		sDefaultMap.put(URL_ACCOUNT, URL + "account.html");
		sDefaultMap.put(URL_APPDOWN, URL + "appdown.html");
		sDefaultMap.put(URL_INTERACT, URL + "interact.html");
		sDefaultMap.put(URL_COMMENT, URL + "comment.html");
		sDefaultMap.put(URL_READOVER, URL + "readover.html");
		sDefaultMap.put(URL_BOOKFONT, URL + "bookFont.html");
		sDefaultMap.put(URL_BOOK_DETAILS, URL + "bookDetails.html");
		sDefaultMap.put(URL_BOOK_OFF_SHELF, URL + "book_offShelf.html");
		sDefaultMap.put(URL_BOOK_OUT_DETAIL, URL + "book_outDetail.html");
		sDefaultMap.put(URL_SEARCH_INDEX, URL + "searchIndex.html");
		sDefaultMap.put(URL_CHAPTER_COMMENT, URL + "chaptercomment.html");
		sDefaultMap.put(URL_FY_RANK, URL + "fyrank.html");
		sDefaultMap.put(URL_POP_WINDOW_ERROR, URL + "pop_window_error.html");
		sDefaultMap.put(URL_BUY_PACK, URL + "buyPack.html");
	}

	/**
	 * Synchronized so two activities starting together cannot both pass the flag check and copy
	 * maps at the same time.
	 */
	public static synchronized void init(Activity ctx) {
		if (!sInitFlag && ctx != null) {
			Intent i = ctx.getIntent();
			if (i != null) {
				Serializable s = i.getSerializableExtra("urlMap");
				// The instanceof check rejects a missing extra (null) and any other type, leaving
				// the flag false so a later activity can still supply the map.
				if (s instanceof HashMap) {
					@SuppressWarnings("unchecked")
					Map<String, String> map = (HashMap<String, String>) s;
					if (sUrlMap == null) {
						sUrlMap = new HashMap<String, String>();
					}
					sUrlMap.clear();
					sUrlMap.putAll(map);
					sInitFlag = true;
				}
			}
		}
	}

	/**
	 * 获取H5地址
	 * 
	 * @param type
	 *            URL类型标示
	 * @return H5地址
	 */
	public static String getUrl(String type) {
		String url = null;
		if (sUrlMap != null) {
			url = sUrlMap.get(type);
		}
		// A host entry always wins; a default is used only for a known type, so an unknown type
		// reaches ServerUrl.resolve as null.
		if (url == null && sDefaultMap.containsKey(type)) {
			// Callers add their parameters with "&", as to the host's addresses, which carry a query.
			url = sDefaultMap.get(type) + "?";
		}
		Log.i(TAG, "getUrl = " + url);
		return ServerUrl.resolve(url);
	}

	/**
	 * 获取带参数"_bid=2036"的H5地址
	 * 
	 * @param type
	 *            URL类型标示
	 * @return URL带参数"_bid=2036"
	 */
	public static String getUrlWithBid(String type) {
		String url = getUrl(type);
		// Falls back to the index page when getUrl gives null, for example for an unknown type.
		if (url == null) {
			url = ServerUrl.resolve(URL + "index.html");
		}
		return appendBid(url);
	}

	/**
	 * H5地址加上查询参数: 地址里已有"?"时用"&"接, 否则用"?"; 没有这个地址时同 getUrlWithBid 用首页
	 */
	public static String buildUrl(String type, String params) {
		String url = getUrl(type);
		if (url == null) {
			url = ServerUrl.resolve(URL + "index.html");
		}
		// Example: before init, buildUrl("veltadexMan", "a=1") gives URL+"man.html?&a=1", since
		// the default already ends with "?".
		return url + (url.contains("?") ? "&" : "?") + params;
	}

	/**
	 * 要打开的页面: 完整地址(http/https/file)不变, 页面名(如"userstate.html?...")接在H5根地址后; null 仍为 null
	 */
	public static String formatUrl(String url) {
		if (url == null) {
			return null;
		}
		String lower = url.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
			return ServerUrl.resolve(url);
		}
		// Example: "userstate.html?a=1" becomes URL+"userstate.html?a=1" before resolving.
		return ServerUrl.resolve(URL + url);
	}

	/** 同 formatUrl (书城首页的叫法) */
	public static String processUrl(String url) {
		return formatUrl(url);
	}

	/**
	 * 复制给别人的页面地址: 去掉当前用户的登录参数 usid (BookRouter.replaceUsid 传空串)
	 */
	public static String formatShareUrl(String url) {
		return BookRouter.replaceUsid(url, "");
	}

	/**
	 * 给H5地址加上"_bid=2036"等参数
	 */
	static String appendBid(String url) {
		// Example: the default "man.html?" gets "&_bid=2036&refer=veltadex" and then
		// "&ChannelID=<id>", giving "man.html?&_bid=2036&refer=veltadex&ChannelID=<id>".
		if (url.contains("?")) {
			url += "&_bid=2036&refer=veltadex";
		} else {
			url += "?_bid=2036&refer=veltadex";
		}
		// The channel id is added only when no "&ChannelID=" parameter is present yet, and it uses
		// the static value from ReaderBaseActivity at call time.
		if (!url.contains("&ChannelID=")) {
			url += "&ChannelID=" + ReaderBaseActivity.mChannelId;
		}
		Log.i(TAG, "getUrlWithBid = " + url);
		return url;
	}
}
