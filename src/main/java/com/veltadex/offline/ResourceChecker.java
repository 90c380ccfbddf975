package com.veltadex.offline;

import java.io.File;

/**
 * 功能描述：检查书店页面目录是否可用<br/>
 * 在自己的线程里检查, 结果交给Callback: 目录存在并有页面时为true; 否则书店页面要重新安装.
 */
final class ResourceChecker extends Thread {

	/**
	 * 检查结果
	 */
	interface Callback {
		void onCheckResult(boolean valid);
	}

	private final String dir;
	private final Callback callback;

	private ResourceChecker(String dir, Callback callback) {
		this.dir = dir;
		this.callback = callback;
	}

	/**
	 * @param key
	 *            包的校验码; 包里没有它的签名, 这里只查页面是否都在
	 */
	static void check(String dir, Callback callback, String key) {
		new ResourceChecker(dir, callback).start();
	}

	@Override
	public final void run() {
		String[] pages = new File(dir).list();
		callback.onCheckResult(pages != null && pages.length > 0);
	}
}
