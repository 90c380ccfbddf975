/*
 * Reads and writes the QR_SETTING preferences. getUserPref reads QR_USERPREF from another
 * installed package's preferences through getQqContext, and returns 0 when that context cannot be
 * created or the key is absent. setRedTouchType writes only to this app's own QR_SETTING file.
 */
package com.veltadex.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.veltadex.common.DebugLog;

public final class ReaderPrefs {
	
	public static int getUserPref(Context c) {
		Context qqCtx = getQqContext(c);
		if (qqCtx != null) {
			SharedPreferences qqSp = qqCtx.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE);
			int userPref = qqSp.getInt("QR_USERPREF", 0);
			return userPref;
		}
		
		return 0;
	}
	
	public static void setRedTouchType(Context c, int type) {
		SharedPreferences sp = c.getSharedPreferences("QR_SETTING", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread.
		sp.edit().putInt("QR_REDTOUCH_TYPE", type).commit();
	}
	
	/**
	 * 获取手机QQ Context
	 * @return 获取失败则返回null
	 */
	public static Context getQqContext(Context c) {
		Context qqCtx = null;
		try {
			qqCtx = c.createPackageContext("com.tencent.mobileqq", 
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// Only the missing-package case is caught, and it leaves qqCtx null.
			DebugLog.logError();
		}
		
		return qqCtx;
	}
}
