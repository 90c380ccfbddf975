/*
 * Drives a comment page's loading display and navigation. The spinner appears when a page starts
 * and hides when it finishes, after which the WebView is shown and given focus. A failed load
 * switches to an error page, and clicked links are first offered to the page's JS bridge.
 */
package com.veltadex.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.AppConfig;
import com.veltadex.common.BookRouter;

import java.io.File;

final class CommentWebViewClient extends WebViewClient
{
	final CommentWebPage owner;

	CommentWebViewClient(CommentWebPage commentWebPage)
	{
		owner = commentWebPage;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (owner.progressView.getVisibility() != View.GONE)
		{
			owner.progressView.setVisibility(View.GONE);
		}
		owner.webView.setVisibility(View.VISIBLE);
		owner.webView.requestFocus();
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (owner.progressView.getVisibility() != View.VISIBLE)
		{
			owner.progressView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
    	// The local pop_window_error.html is preferred over the server copy.
    	File errorFile = new File(AppConfig.webResPath + "pop_window_error.html");
    	String url;
    	if (!errorFile.exists()) {
    		url = BookRouter.webServerUrl + "pop_window_error.html";
    	} else {
    		url = "file://" + errorFile.getAbsolutePath();
    	}
		// Skipping the load when the error page itself failed keeps it from reloading itself in a
		// loop.
		if (!url.equals(failingUrl))
		{
			view.loadUrl(url);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url)
	{
		boolean handled = true;
		// URLs starting with "about" are left to the WebView; every other URL is handled here.
		if (url.startsWith("about"))
		{
			handled = false;
		} else
		{
			try
			{
				// If the bridge takes the URL nothing loads; if it declines or throws, the URL
				// loads in this same view, and true is returned in both cases.
				if (owner.jsBridge.shouldOverrideLoad(view, url))
				{
					return handled;
				}
			} catch (Exception e)
			{
			}
			view.loadUrl(url);
		}
		return handled;
	}
}
