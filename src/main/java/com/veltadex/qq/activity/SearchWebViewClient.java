package com.veltadex.qq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.qq.MsgType;
import com.veltadex.stat.SessionTimer;

final class SearchWebViewClient extends WebViewClient {
	final SearchActivity activity;

	SearchWebViewClient(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {

		SessionTimer.getInstance();
		
		activity.uiHandler.sendEmptyMessage(MsgType.MESSAGE_WEB_SEARCH_FINISHED);
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		activity.uiHandler.sendEmptyMessage(MsgType.MESSAGE_WEB_SEARCH_START);
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		SessionTimer.getInstance().
				updateSource(failingUrl, errorCode, description);
	}

	/**
	 * 资源拦截
	 * 
	 * @param view
	 * @param url
	 * @return
	 */
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return activity.interceptRequest(url);
	}

	/**
	 * 链接处理
	 * @param view
	 * @param linkUrl
	 * @return
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
		boolean handled = false;
		if (linkUrl.startsWith("about")) {
			handled = false;
		} else if (activity.jsBridge.handleUrl(view, linkUrl)) {
			handled = true;
		} else {
			if (linkUrl != null && linkUrl.toLowerCase().startsWith("sms:")) {
				String dest = null;
				String body = null;
				int pos = linkUrl.indexOf("?");
				if (pos != -1) {
					dest = linkUrl.substring(4, pos);
					if (pos + 6 <= linkUrl.length()) {
						body = linkUrl.substring(pos + 6, linkUrl.length());
					}
				}

				Uri smsUri = Uri.parse(linkUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
				if (dest != null && body != null) {
					intent.putExtra("sms_body", body);
					intent.putExtra("address", dest);
					intent.setType("vnd.android-dir/mms-sms");
				}

				activity.startActivity(intent);
			} else {
				view.loadUrl(linkUrl);
			}
			handled = true;
		}
		return handled;
	}
}
