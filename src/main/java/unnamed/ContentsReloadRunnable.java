/*
 * Hides the title bar's progress indicator, then loads the builder's current URL again in the web
 * view, with no null check and no start time recorded.
 */
package unnamed;

import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsReloadRunnable implements Runnable {
	final WebBrowserContentsItemBuilder builder;

	public ContentsReloadRunnable(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		WebBrowserContentsItemBuilder.accessTitleBar(this.builder).setProgressVisibility(false);
		this.builder.mWebview.loadUrl(this.builder.mUrl);
	}
}
