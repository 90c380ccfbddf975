/*
 * Runnable that only calls the builder's getLoadingDrawable; any result is not used.
 */
package unnamed;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRefreshRunnable implements Runnable {
	final WebBrowserMainItemBuilder builder;

	public MainRefreshRunnable(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		this.builder.getLoadingDrawable();
	}
}
