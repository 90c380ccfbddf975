package com.veltadex.report;

import com.veltadex.utils.ReportUtils;

/**
 * 赠书相关的上报: 1 显示赠书, 2 加入书架, 3 自己送出的赠书, 4 收到的赠书
 */
public final class ReportHelper {
	private static final String TAG = "GiftReport";
	private static ReportHelper instance;

	public static synchronized ReportHelper getInstance() {
		if (instance == null) {
			instance = new ReportHelper();
		}
		return instance;
	}

	public static void report(int action) {
		ReportUtils.reportIntValue(TAG, String.valueOf(action), 1);
	}
}
