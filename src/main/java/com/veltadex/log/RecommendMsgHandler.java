/*
 * Turns the semicolon-separated VIP IP string in a JSON object into entries tagged with the task's
 * APN and stores them through the shared IP provider; readIPList builds the list via ipCheck and
 * then writes it under the class lock.
 */
package com.veltadex.log;

import com.veltadex.net.NetTask;
import com.veltadex.online.ipstrategy.OnlineTgwIp;
import com.veltadex.online.ipstrategy.OnlineTgwIpProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMsgHandler {
	//VIP用户使用。
	public static final String IP_VIP_LIST = "iplistVIP";

	public static synchronized void readIPList(final NetTask task, JSONObject obj) throws JSONException{
		// Without a task the entries carry an empty APN.
		String apn = "";
		if(task != null) {
			apn = task.getApn();
		}
		List<OnlineTgwIp> ls = new ArrayList<OnlineTgwIp>();
		//vip
		ipCheck(apn, obj, IP_VIP_LIST, ls , 0);
		//write list
		OnlineTgwIpProvider.getInstance().writeIpList(ls);
	}

	private static void ipCheck(String apn, JSONObject obj, String similarKey, List<OnlineTgwIp> ls,int orde) {
		if (obj.has(similarKey)) {
			try {
				String strIp = obj.getString(similarKey);
				if (strIp != null) {
					String[] ips = strIp.split(";");
					for (String ip : ips) {
						// Blank pieces are skipped, so "a; ;b" yields two entries.
						if (ip != null && ip.trim().length() > 0) {
							OnlineTgwIp info = new OnlineTgwIp(apn, "", ip);
							ls.add(info);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
