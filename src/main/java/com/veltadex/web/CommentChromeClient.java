/*
 * Chrome client tied to one comment page; received titles go to the default WebChromeClient
 * handling.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommentChromeClient extends WebChromeClient
{
	final CommentWebPage owner;

	CommentChromeClient(CommentWebPage commentWebPage)
	{
		owner = commentWebPage;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
	}
}
