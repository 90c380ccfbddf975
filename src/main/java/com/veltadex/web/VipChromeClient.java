/*
 * Feeds a VIP browser's chrome: each progress update, from 0 to 100, goes to its progress bar, and
 * each received page title goes to its title bar.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class VipChromeClient extends WebChromeClient
{
	final VIPBrowser browser;

	VipChromeClient(VIPBrowser vipBrowser)
	{
		browser = vipBrowser;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		browser.progressBar.setProgress(progress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		browser.titleBar.setTitle(title);
	}
}
