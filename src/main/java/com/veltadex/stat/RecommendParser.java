/*
 * Reads the recommendation response and stores the account, ad, discovery and server-address
 * settings it carries. parseRecommendResponse parses the JSON and, only when code is 0, writes
 * each field through AccountUtil and AdManager. It then hands the object to saveIpList, which
 * turns the semicolon-separated "iplistVIP" value into IpEntry objects tagged with the request
 * URL.
 */
package com.veltadex.stat;

import android.content.Context;

import com.veltadex.ad.AdManager;
import com.veltadex.common.DebugLog;
import com.veltadex.common.prefs.AccountUtil;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.online.update.IpEntry;
import com.veltadex.online.update.IpListManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendParser {
	private static List cachedList = null;
	private static int counter = 0;

	public static void parseRecommendResponse(NetRequest request,
			InputStream inputStream, Context context) {
		new StringBuilder("savaRecommendJsonMsg ").append(inputStream);
		DebugLog.debug();
		// A null stream does nothing. Any failure while reading or parsing is printed and
		// swallowed, and settings already written stay in place.
		if (inputStream != null) {
			try {
				String responseString = HttpUtils.readString(inputStream);
				DebugLog.debug();
				JSONObject jsonObject = new JSONObject(responseString);
				// optInt yields 0 when the key is absent, so a response without code counts as
				// success.
				if (jsonObject.optInt("code") == 0) {
					int showOpenVip = jsonObject.optInt("showopenvip");
					AccountUtil.setShowOpenVip(context.getApplicationContext(), showOpenVip);
					int userType = jsonObject.optInt("usertype");
					// A missing usertype reads as 0 and is stored; only an explicit -1 is skipped.
					if (userType != -1) {
						AccountUtil.setUserType(context.getApplicationContext(), userType);
					}
					JSONArray adInfo = jsonObject.optJSONArray("adinfo");
					if (adInfo != null) {
						AdManager.getInstance(context).saveAdInfo(adInfo);
					}

					boolean bookVip = jsonObject.optBoolean("bookvip");
					AccountUtil.setBookVip(context.getApplicationContext(), bookVip);
					int vipLevel = jsonObject.optInt("vipLevel");
					AccountUtil.setVipLevel(context.getApplicationContext(), vipLevel);
					long sid = 0L;
					String sidString = jsonObject.optString("sid");

					// An absent or non-numeric sid leaves sid at 0, and that value is still
					// stored.
					try {
						sid = Long.parseLong(sidString);
					} catch (Exception e) {
						new StringBuilder("ReadJson error :e = ")
								.append(e.toString());
						DebugLog.info();
					}

					AccountUtil.setSid(sid);
					int discovery = jsonObject.optInt("discovery");
					AccountUtil.setDiscovery(context, discovery);
					DebugLog.info();
					String disUrl = jsonObject.optString("disurl");
					AccountUtil.setDiscoveryUrl(context, disUrl);
					DebugLog.info();
					saveIpList(request, jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized void saveIpList(NetRequest request,
			JSONObject jsonObject) throws JSONException {
		String recommendJpList = "";
		// Without a request, the entries get an empty source string.
		if (request != null) {
			recommendJpList = request.getUrl();
		}
		ArrayList entries = new ArrayList();
		parseIpList(recommendJpList, jsonObject, "iplistVIP", entries);
		IpListManager.getInstance().saveAll(entries);
	}

	private static void parseIpList(String source, JSONObject jsonObject,
			String ipList, List entries) {
		if (jsonObject.has(ipList)) {
			try {
				ipList = jsonObject.getString(ipList);
				if (ipList != null) {
					String[] ipArray = ipList.split(";");
					String[] ips = ipArray;
					int count = ipArray.length;

					for (int i = 0; i < count; ++i) {
						String ip = ips[i];
						// Blank pieces are skipped, so "h1; ;h2" yields two entries. A missing key
						// leaves the list empty, and the empty list is still passed to saveAll.
						if (ip != null && ip.trim().length() > 0) {
							entries.add(new IpEntry(source, "", ip));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
