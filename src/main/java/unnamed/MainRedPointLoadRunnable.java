/*
 * Fetches red-point info for the builder's red-touch paths and hands the result to the UI thread.
 * On first use it creates the paths and the red-touch manager on the builder. The manager then
 * looks up info for the whole path list, and the apply runnable is passed to runOnUiThread.
 */
package unnamed;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.mobileqq.redtouch.RedAppInfo;

import java.util.Map;

public class MainRedPointLoadRunnable implements Runnable {
	final WebBrowserMainItemBuilder builder;

	public MainRedPointLoadRunnable(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		if (WebBrowserMainItemBuilder.accessRedTouchPaths(this.builder) == null)
			WebBrowserMainItemBuilder.accessInitRedTouchPaths(this.builder);
		if (WebBrowserMainItemBuilder.accessRedTouchManager(this.builder) == null)
			WebBrowserMainItemBuilder.accessSetRedTouchManager(this.builder, (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime().getManager(1000));
		Map<String, RedAppInfo> mapRedAppInfo = WebBrowserMainItemBuilder.accessRedTouchManager(this.builder).getRedAppInfoByPathList(this.builder.pluginInterface, WebBrowserMainItemBuilder.accessRedTouchPaths(this.builder));
		// A null map is logged and no apply step runs.
		if (mapRedAppInfo == null) {
			Log.error("WebBrowserMainItemBuilder", "RedAppInfoByPathList get map is null");
		} else {
			this.builder.activity.runOnUiThread(new MainRedPointApplyRunnable(this, mapRedAppInfo));
		}
	}
}
