package unnamed;

import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.config.Log;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainBookListSyncWrapper extends CloudActionWrapper {
	final WebBrowserMainItemBuilder builder;

	public MainBookListSyncWrapper(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	protected void onSyncDone(CloudSynTaskResult syncResult, boolean hasUpdate) {
		Log.e("WebViewBaseBuilder", "-->after book list sync done!");
		// Runs for any sync result: syncResult and hasUpdate are not checked before the sync
		// progress grows.
		WebBrowserMainItemBuilder.accessAddSyncProgress(this.builder, 50);
	}
}
