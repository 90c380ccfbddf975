/*
 * Loads only the last path segment of the builder's URL in the web view, after the URL helper
 * formats it.
 */
package unnamed;

import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsUrlFileRunnable implements Runnable {
	final WebBrowserContentsItemBuilder builder;

	public ContentsUrlFileRunnable(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		// Example: "a/b/page.html" gives "page.html"; with no slash lastIndexOf returns -1, so the
		// whole URL is kept.
		String fileName = this.builder.mUrl.substring(1 + this.builder.mUrl.lastIndexOf("/"));
		this.builder.mWebview.loadUrl(ReaderUrlHelper.formatUrl(fileName));
	}
}
