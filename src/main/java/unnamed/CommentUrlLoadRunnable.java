/*
 * Builds a query suffix from the builder's source tag and completion state, appends it to both the
 * comment URL and the base URL stored on the builder, then loads one of them in the web view. The
 * reload flag given at construction picks the comment URL; otherwise the base URL is loaded.
 */
package unnamed;

import android.text.TextUtils;

import com.veltadex.webview.builder.WebBrowserCommentItemBuilder;

public class CommentUrlLoadRunnable implements Runnable {
	final WebBrowserCommentItemBuilder builder;
	final boolean reload;

	public CommentUrlLoadRunnable(WebBrowserCommentItemBuilder builder, boolean reload) {
		this.builder = builder;
		this.reload = reload;
	}

	@Override
	public void run() {
		// Append the source parameters to both URLs before loading one of them.
		String pendingParams = "";
		// TextUtils.isEmpty is true for null or "", so with no source the suffix stays empty and
		// both URLs are stored back unchanged.
		if (!TextUtils.isEmpty(WebBrowserCommentItemBuilder.getFromSource(this.builder)))
			pendingParams = pendingParams + "&_from=" + WebBrowserCommentItemBuilder.getFromSource(this.builder);
		// Example: source "readover" with complete state 1 gives "&_from=readover&noEnd=0"; any
		// other state gives "&_from=readover&noEnd=1".
		if ((!TextUtils.isEmpty(WebBrowserCommentItemBuilder.getFromSource(this.builder))) && (WebBrowserCommentItemBuilder.getFromSource(this.builder).equals("readover"))) {
			if (WebBrowserCommentItemBuilder.getCompleteState(this.builder) != 1)
				pendingParams = pendingParams + "&noEnd=1";
			else
				pendingParams = pendingParams + "&noEnd=0";
		}
		// The suffix is appended to the values already stored, so running this twice adds it
		// twice.
		WebBrowserCommentItemBuilder.setCommentUrl(this.builder, WebBrowserCommentItemBuilder.getCommentUrl(this.builder) + pendingParams);
		WebBrowserCommentItemBuilder.setBaseUrl(this.builder, WebBrowserCommentItemBuilder.getBaseUrl(this.builder) + pendingParams);
		if (this.reload)
			this.builder.mWebview.loadUrl(WebBrowserCommentItemBuilder.getCommentUrl(this.builder));
		else
			this.builder.mWebview.loadUrl(WebBrowserCommentItemBuilder.getBaseUrl(this.builder));
	}
}
