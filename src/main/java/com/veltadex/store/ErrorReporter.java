package com.veltadex.store;

import com.veltadex.config.Log;

/**
 * 错误上报打点. 调用处在 catch 中不传异常, 只记下出错的位置.
 */
public final class ErrorReporter {
	private static final String TAG = "ErrorReporter";

	public static void report() {
		// [0] report, [1] its caller
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.e(TAG, "error at " + caller);
	}
}
