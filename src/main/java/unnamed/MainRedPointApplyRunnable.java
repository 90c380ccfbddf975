/*
 * Applies a loaded red-point info map to the main builder, first to channel red touches and then
 * to tab red touches, through the builder held by the owning load runnable.
 */
package unnamed;

import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

import java.util.Map;

class MainRedPointApplyRunnable implements Runnable {
	final MainRedPointLoadRunnable owner;
	final Map redAppInfoMap;

	MainRedPointApplyRunnable(MainRedPointLoadRunnable owner, Map redAppInfoMap) {
		this.owner = owner;
		this.redAppInfoMap = redAppInfoMap;
	}

	@Override
	public void run() {
		WebBrowserMainItemBuilder.accessOnChannelRedTouchLoaded(this.owner.builder, this.redAppInfoMap);
		WebBrowserMainItemBuilder.accessOnTabRedTouchLoaded(this.owner.builder, this.redAppInfoMap);
	}
}
