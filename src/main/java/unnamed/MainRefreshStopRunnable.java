/*
 * Runnable that stops the main builder's swipe-refresh spinner by setting its refreshing state to
 * false.
 */
package unnamed;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRefreshStopRunnable implements Runnable {
	final WebBrowserMainItemBuilder builder;

	public MainRefreshStopRunnable(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		WebBrowserMainItemBuilder.accessSwipeRefreshLayout(this.builder).setRefreshing(false);
	}
}
