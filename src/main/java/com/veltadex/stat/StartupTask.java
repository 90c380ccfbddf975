package com.veltadex.stat;

import android.content.Context;

/**
 * 启动时上报上次运行累计的统计
 */
public final class StartupTask implements Runnable {
	private final Context context;

	public StartupTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		StatLogger.init(context);
		StatLogger.flush();
	}

	/**
	 * 在后台线程执行
	 */
	public void execute() {
		new Thread(this, "StartupTask").start();
	}
}
