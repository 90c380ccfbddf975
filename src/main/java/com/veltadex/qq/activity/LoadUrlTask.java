package com.veltadex.qq.activity;

final class LoadUrlTask implements Runnable {
	final SearchActivity activity;

	LoadUrlTask(SearchActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.webView.loadUrl(activity.targetUrl);
	}
}
