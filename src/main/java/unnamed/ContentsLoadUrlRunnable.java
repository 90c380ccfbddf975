/*
 * Loads the builder's stored URL in its web view and records the start time and the last URL, or
 * shows an invalid-URL toast when no URL is set.
 */
package unnamed;

import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;

public class ContentsLoadUrlRunnable implements Runnable {
	final WebBrowserContentsItemBuilder builder;

	public ContentsLoadUrlRunnable(WebBrowserContentsItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		if (this.builder.mUrl != null) {
			// The time is taken just before loadUrl, so it marks when loading began.
			this.builder.mTimeBeforeLoadUrl = System.currentTimeMillis();
			this.builder.mWebview.loadUrl(this.builder.mUrl);
			WebBrowserContentsItemBuilder.accessSetLastUrl(this.builder, this.builder.mUrl);
		} else {
			ReaderToastForQQ.makeText(this.builder.hostActivity, "无效的URL", 0, 1).show();
		}
	}
}
