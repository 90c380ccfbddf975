package com.veltadex.qq.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SearchWebChromeClient extends WebChromeClient {
	final SearchActivity activity;

	SearchWebChromeClient(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public final void onReceivedTitle(WebView view, String url) {
		super.onReceivedTitle(view, url);
	}
}
