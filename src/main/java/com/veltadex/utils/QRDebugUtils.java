package com.veltadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 调试开关: 书城底部长按在代理模式与直连之间切换, 记在设置中
 */
public class QRDebugUtils {
	private static final String PROXY_MODE = "DEBUG_PROXY_MODE";

	/**
	 * @return 切换后是否为代理模式
	 */
	public static boolean switchProxyMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		boolean proxy = !prefs.getBoolean(PROXY_MODE, false);
		prefs.edit().putBoolean(PROXY_MODE, proxy).commit();
		return proxy;
	}
}
