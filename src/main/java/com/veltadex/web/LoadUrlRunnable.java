/*
 * Loads the comment URL into the page's WebView when posted; the URL is read at run time, so it is
 * the one refresh built just before posting.
 */
package com.veltadex.web;

final class LoadUrlRunnable implements Runnable
{
	final CommentWebPage owner;
	private final boolean useCommentUrl;

	LoadUrlRunnable(CommentWebPage commentWebPage)
	{
		owner = commentWebPage;
		useCommentUrl = true;
	}

	@Override
	public final void run()
	{
		owner.webView.loadUrl(useCommentUrl?owner.commentUrl:owner.readOverUrl);
	}
}
