package com.veltadex.common;

import com.veltadex.AppConfig;
import com.veltadex.config.Log;

/**
 * 调试日志打点. 调用处多不传内容, 只标记执行到的位置; 打开 AppConfig.debugEnabled 时记录调用位置 (logError(String) 另记其消息).
 */
public final class DebugLog {
	private static final String TAG = "DebugLog";

	public static void init() {
		mark("init");
	}

	public static void flush() {
		mark("flush");
	}

	public static void trace() {
		mark("trace");
	}

	public static void log() {
		mark("log");
	}

	public static void logDebug() {
		mark("debug");
	}

	public static void debug() {
		mark("debug");
	}

	public static void info() {
		mark("info");
	}

	public static void print() {
		mark("print");
	}

	public static void logError() {
		mark("error");
	}

	public static void logError(String msg) {
		mark("error " + msg);
	}

	public static void error() {
		mark("error");
	}

	public static void logException() {
		mark("error");
	}

	private static void mark(String level) {
		if (AppConfig.debugEnabled) {
			// [0] mark, [1] the DebugLog method, [2] its caller
			StackTraceElement caller = new Throwable().getStackTrace()[2];
			Log.d(TAG, level + " at " + caller);
		}
	}
}
