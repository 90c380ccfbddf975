/*
 * Click handler that picks one of three actions for the comment web view: stop the current load,
 * go back through the builder's own back logic, or close with an animation.
 */
package unnamed;

import android.view.View;

import com.veltadex.webview.builder.WebBrowserCommentItemBuilder;

public class CommentRefreshClickListener implements View.OnClickListener {
	final WebBrowserCommentItemBuilder builder;

	public CommentRefreshClickListener(WebBrowserCommentItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// The tests run in this order, so a ready page is stopped even when going back is
		// possible, and finishing happens only when both tests fail.
		if (WebBrowserCommentItemBuilder.isPageReady(this.builder))
			this.builder.mWebview.stopLoading();
		else if (WebBrowserCommentItemBuilder.canGoBackExternally(this.builder))
			WebBrowserCommentItemBuilder.navigateBack(this.builder);
		else
			this.builder.finishWithAnimation();
	}
}
