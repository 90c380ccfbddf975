package com.veltadex.common;

import android.content.Context;

import com.veltadex.config.ServerUrl;

/**
 * 书城页面地址的参数. 地址和通用参数都来自 ServerUrl.
 */
public final class BookRouter {
	/** 接口地址 */
	public static final String baseUrl = ServerUrl.PROTOCOL_URL;
	/** H5页面地址 */
	public static final String serverUrl = ServerUrl.OFFLINE_REMOTE_URL;
	public static final String webServerUrl = ServerUrl.OFFLINE_REMOTE_URL;

	public static String getCommonParams(Context context) {
		return ServerUrl.buildCommonParams(context);
	}

	public static String getUrlParams(Context context) {
		return ServerUrl.buildCommonParams(context);
	}

	public static String buildQueryParams(Context context) {
		return ServerUrl.buildCommonParams(context);
	}

	/**
	 * 新用户状态页(userstate.html)的参数
	 */
	public static String getUserStateParams(Context context) {
		return ServerUrl.buildCommonParams(context);
	}

	/**
	 * 书籍详情页(bookDetails.html)的参数
	 */
	public static String getBookDetailsParams(Context context, String bookId) {
		return ServerUrl.getBookInfoDetailUrl(context, bookId);
	}

	public static String getContentsPath(Context context, long bookId) {
		return ServerUrl.buildBookUrl(context, bookId);
	}

	/**
	 * 书友排行页地址
	 */
	public static String getRankParams(Context context) {
		return ServerUrl.buildRankUrl(context);
	}

	public static String addUsid(String url, String usid) {
		return replaceUsid(url, usid);
	}

	public static String appendLoginParam(String url, String usid) {
		return replaceUsid(url, usid);
	}

	/**
	 * 把地址中的usid参数换成新值: usid为空时去掉该参数, 地址里没有时加上.
	 * 
	 * @return 新地址; usid为null或地址已带有该值时返回null
	 */
	public static String replaceUsid(String url, String usid) {
		String result = null;
		if (usid != null) {
			String label = "usid=";
			int start = url.indexOf(label);
			if (usid.length() > 0) {
				if (start == -1) {
					// A URL without '?' has no query yet.
					result = url + (url.indexOf("?") == -1 ? "?" : "&") + label + usid;
				} else if (url.indexOf(usid) == -1) {
					int end = url.indexOf("&", start + 1);
					result = url.substring(0, start + label.length()) + usid + (end < 0 ? "" : url.substring(end));
				}
			} else if (start != -1) {
				int end = url.indexOf("&", start);
				// The separator before the last parameter goes with it: "a?x=1&usid=o" gives "a?x=1".
				result = end < 0 ? url.substring(0, start - 1) : url.substring(0, start) + url.substring(end + 1);
			} else {
				result = url;
			}
		}
		return result;
	}

	/**
	 * @return 地址中usid的值, 没有时为null
	 */
	public static String getUsid(String url) {
		if (url == null) {
			return null;
		}
		int start = url.indexOf("usid=");
		if (start == -1) {
			return null;
		}
		int end = url.indexOf("&", start + 1);
		return end != -1 ? url.substring(start + 5, end) : url.substring(start + 5);
	}
}
