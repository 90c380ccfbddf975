/*
 * Follow-content sync callback that logs completion and adds 50 to the main builder's sync
 * progress, whatever status or data the sync returns.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.bookfollow.NewContentSyncWrapper;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainFollowSyncWrapper extends NewContentSyncWrapper {
	final WebBrowserMainItemBuilder builder;

	public MainFollowSyncWrapper(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	protected void onSyncDone(int status, Object data) {
		Log.d("WebViewBaseBuilder", "-->after follow content sync done!");
		WebBrowserMainItemBuilder.accessAddSyncProgress(this.builder, 50);
	}
}
