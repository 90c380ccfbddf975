/*
 * Gives page script the ad controls: showadv posts message 102 with a non-empty url, closeadv
 * posts 103 and closerefresh posts 105 to the given handler, and getUserInfo returns "1" for year
 * members, else "0".
 */
package com.veltadex.qq.web.js;

import android.os.Handler;

import com.veltadex.AppConfig;
import com.veltadex.web.js.base.JsBase;

public class JSAdv extends JsBase {
	private Handler handler = null;

	public JSAdv(Handler h) {
		super();
		handler = h;
	}

	public String getUserInfo() {
		int isYearMember = 0;
		if (AppConfig.yearMember) {
			isYearMember = 1;
		}
		return String.valueOf(isYearMember);
	}

	public void closeadv() {
		handler.obtainMessage(103).sendToTarget();
	}

	public void showadv(String url) {
		if (url == null || url.length() <= 0) {
			return;
		}
		handler.obtainMessage(102, url).sendToTarget();
	}

	public void closerefresh() {
		handler.obtainMessage(105).sendToTarget();
	}


}
