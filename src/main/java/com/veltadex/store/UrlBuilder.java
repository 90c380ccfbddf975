/*
 * Builds request URLs and query strings. The static block picks base URLs and derives the report
 * and comment endpoints from apiBaseUrl. getCommonParams assembles the shared
 * client/version/usid/channel/safekey query appended by the VIP, book and rank URL builders.
 * replaceUsid and extractUsid edit and read the usid= parameter of an existing URL.
 */
package com.veltadex.store;

import android.content.Context;

import com.veltadex.AppConstants;
import com.veltadex.StringUtils;
import com.veltadex.store.info.ClientInfo;
import com.veltadex.store.info.DeviceInfo;

import java.io.File;

public final class UrlBuilder {
	public static boolean debugMode = false;
	
	public static String activeBaseUrl;
	public static String apiBaseUrl;
	public static String resourceBaseUrl;
	
	public static final String reportUrl;
	public static final String chapterCommentUrl;
	
	static {
		activeBaseUrl = "http://active.example";
		// debugMode's initializer runs before this block, so the value here is false and the
		// production branch is taken. Changing debugMode later does not alter these URLs, but
		// getRankUrl reads it on each call.
		if (debugMode) {
			// 测试服务器
			apiBaseUrl = "http://api-test.example/v5/";
			resourceBaseUrl = "http://res-test.example/book_res/AndroidClient/5/";
			activeBaseUrl = "http://203.0.113.10:10000";
		} else {
			// 现网
			apiBaseUrl = "http://api.example/v5/";
			resourceBaseUrl = "https://res.example/android/5/";
			activeBaseUrl = "http://active.example";
		}
		
		reportUrl = apiBaseUrl + "interact/report?";
		chapterCommentUrl = apiBaseUrl + "comment/chapter?";
	}
	
	public static String getVipUrl(Context c) {
		return "https://vip.example/android/openvip?" + getCommonParams(c);
	}
	
	public static String getBookUrl(Context c, long bid) {
		// The result is a relative path with no host.
		return "/android/book.c?id=" + bid + "&" + getCommonParams(c);
	}
	
	/**
	 * 返回分享用参数,sid为0时附带client=1
	 * 
	 * @return ...&lmn_h=&kiss=&id=&type=&lm_f=mqqshare
	 */
	public static String getShareUrl(Context c, String id) {
		long sid = DeviceInfo.getSid(c);
		String usid = DeviceInfo.getUsid(c);
		// An empty usid adds no usid parameter.
		if (usid.length() > 0) {
			usid = "&usid=" + usid;
		}
		String safeKey;
		// With sid 0, client=1 is sent and sid=0 is still included. getCommonParams omits sid in
		// that case.
		if (sid == 0) {
			safeKey = "client=1&version=" + ClientInfo.version + usid + 
					"&sid=" + sid + "&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
		} else {
			safeKey = "sid=" + sid + "&version=" + ClientInfo.version + usid + 
					"&lmn_h=&kiss=&id=" + id + "&type=&lm_f=mqqshare";
		}
		return safeKey;
	}
	
	public static String getRankUrl(Context c) {
		String rankPageFileName = AppConstants.LOCAL_PAGE_DIR + "fyrank.html";
		File rankPageFile = new File(rankPageFileName);
		String rankUrl;
		// A local copy of the page, if present, is preferred over the remote resource URL.
		if (rankPageFile.exists()) {
			rankUrl = "file:///" + rankPageFile.getAbsolutePath() + "?" + getCommonParams(c);
		} else {
			rankUrl = resourceBaseUrl + "fyrank.html?" + getCommonParams(c);
		}
		
		if (debugMode)
			rankUrl += "&dotest=1";
		return rankUrl;
	}
	
	/**
	 * 获取章节鉴权地址
	 * @param testDomain 域名
	 * @return http://testdomain/ChapBatAuthWithPD?
	 */
	public static String getAuthUrl(String testDomain) {
		return "http://" + testDomain + "/ChapBatAuthWithPD?";
	}
	
	/**
	 * 生成usid鉴权字符串
	 * @param baseUrl 添加字符串的url
	 * @param usid 手机QQ用户的usid
	 * @return 更新后的url; usid为null或该值已存在时返回null
	 */
	public static String replaceUsid(String baseUrl, String usid) {
		String url = null;
		if (usid != null) {
			String usidLabel = "usid=";
			int start = baseUrl.indexOf(usidLabel);
			if (usid.length() > 0) {
				// For example, "a" with usid "u1" becomes "a?usid=u1", and "a?x=1" becomes
				// "a?x=1&usid=u1".
				if (start == -1) {// 原串中没usid字符串
					// A URL without '?' is treated as having no query yet.
					if (baseUrl.indexOf("?") == -1) {
						// 原串中没其它参数
						url = baseUrl + "?" + usidLabel + usid;
					} else {
						url = baseUrl + "&" + usidLabel + usid;
					}
				} else {// baseUrl中有usid字符串
					// The value is searched across the whole URL, so a match anywhere returns
					// null. Example: "a?usid=old&y=2" with "new" becomes "a?usid=new&y=2".
					if (baseUrl.indexOf(usid) == -1) {// 字符串中有但值不一样
						int end = baseUrl.indexOf("&", start + 1);
						if (end < 0) {
							url = baseUrl.substring(0, start + usidLabel.length())
									+ usid;
						} else {
							url = baseUrl.substring(0, start + usidLabel.length())
									+ usid
									+ baseUrl.substring(end, baseUrl.length());
						}
					}
				}
			} else {// usid为空
				if (start != -1) {// 原串中有usid字符串
					int end = baseUrl.indexOf("&", start);
					if (end < 0) {
						// start - 1 also drops the '?' or '&' before the parameter:
						// "a?x=1&usid=old" becomes "a?x=1".
						url = baseUrl.substring(0, start - 1);
					} else {
						// Removes "usid=...&" so the next parameter takes its place:
						// "a?usid=old&y=2" becomes "a?y=2".
						url = baseUrl.substring(0, start)
								+ baseUrl.substring(end + 1, baseUrl.length());
					}
				} else {
					url = baseUrl;
				}
			}
		}
		return url;
	}
	
	/**
	 * 获取url中的usid值
	 * @return usid的值
	 */
	public static String extractUsid(String url) {
		String usid = null;
		if (url != null) {
			String usidLabel = "usid=";
			int start = url.indexOf(usidLabel);
			if (start != -1) {
				// The value runs to the next '&' or the end: "a?usid=abc&x=1" yields "abc". A URL
				// without usid= yields null.
				int end = url.indexOf("&", start + 1);
				if (end != -1) {
					usid = url.substring(start + usidLabel.length(), end);
				} else {
					usid = url.substring(start + 
							usidLabel.length(), url.length());
				}
			}
		}
		return usid;
	}
	
	/**
	 * 组合通用参数,sid不为0时送sid
	 * @return client=&version=&usid=&sid=&channel=&safekey=
	 */
	public static String getCommonParams(Context c) {
		long sid = DeviceInfo.getSid(c);
		String usid = DeviceInfo.getUsid(c);
		DeviceInfo.getUid(c);
		if (usid.length() > 0) {
			usid = "&usid=" + usid;
		}
		String safeKey;
		// The sid parameter is sent only when sid is nonzero, and client=1 is sent in both
		// branches.
		if (sid == 0) {
			safeKey = "client=1&version=" + ClientInfo.version + usid + 
					"&channel=" + StringUtils.getChannel() + "&safekey=" + DeviceInfo.getSafeKey(c);
		} else {
			safeKey = "sid=" + sid + "&version=" + ClientInfo.version + usid +
					"&channel=" + StringUtils.getChannel() + "&client=1" + "&safekey=" + DeviceInfo.getSafeKey(c);
		}
		return safeKey;
	}
}
