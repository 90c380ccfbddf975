package com.veltadex.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltadex.utils.ReportUtils;

import java.util.Map;

/**
 * 统计打点: 每个(事件id, 类型)累计次数, 保存在 STAT_LOG 中, flush 时上报并清零.
 */
public final class StatLogger {
	private static final String TAG = "StatLogger";
	private static final String PREFS_NAME = "STAT_LOG";
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 记录一次事件; init 之前的打点不记录
	 */
	public static synchronized void log(int eventId, int type) {
		if (appContext == null) {
			return;
		}
		SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String key = eventId + "_" + type;
		sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
	}

	public static void record(int eventId, int type) {
		log(eventId, type);
	}

	/**
	 * 上报累计的次数并清空
	 */
	public static synchronized void flush() {
		if (appContext == null) {
			return;
		}
		SharedPreferences sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			ReportUtils.reportIntValue(TAG, entry.getKey(), (Integer) entry.getValue());
		}
		sp.edit().clear().commit();
	}
}
