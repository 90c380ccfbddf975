package com.veltadex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * QR_SETTING 中的红点与用户偏好
 */
public final class PreferenceHelper {

	/**
	 * 宿主红点的类型, 启动时写入, 上报后重置为-1
	 */
	public static void setRedTouchType(Context c, int type) {
		SharedPreferences sp = c.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE);
		sp.edit().putInt("QR_REDTOUCH_TYPE", type).commit();
	}

	/**
	 * 宿主(手Q)的context: 阅读偏好 QR_USERPREF 存在它的 QR_SETTING 里(readPref 从这里读), 取不到时为null
	 */
	public static Context getAppContext(Context c) {
		try {
			return c.createPackageContext("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 宿主保存的阅读偏好, 取不到时为0
	 */
	public static int readPref(Context c) {
		try {
			Context hostContext = c.createPackageContext("com.tencent.mobileqq", 0);
			return hostContext.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE).getInt("QR_USERPREF", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
