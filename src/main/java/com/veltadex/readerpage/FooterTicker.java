/*
 * While the footer is not stopped, updates its time, redraws it and reposts footer.ticker on the
 * footer's handler to run again refreshInterval milliseconds of uptime later.
 */
package com.veltadex.readerpage;

import android.os.SystemClock;

/**
 * 页脚时间刷新任务
 */
final class FooterTicker implements Runnable {

	final PageFooter footer;

	FooterTicker(PageFooter footer) {
		this.footer = footer;
	}

	// 刷新时间
	@Override
	public final void run() {
		if (!footer.stopped) {
			footer.updateTime();
			footer.invalidate();// 刷新当前时间
			final long next_time = SystemClock.uptimeMillis() + footer.refreshInterval;
			footer.handler.postAtTime(footer.ticker, next_time);
		}
	}
}
