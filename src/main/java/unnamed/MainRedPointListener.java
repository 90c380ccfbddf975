/*
 * Red-point listener that shows the red dot on bottom-bar tab 3 when a non-null response arrives
 * that is not marked as exposed, unless tab 3 is already the current tab.
 */
package unnamed;

import com.veltadex.redtouch.qboss.QBossCgiResponse;
import com.veltadex.redtouch.qboss.QbossAdvManager;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRedPointListener implements QbossAdvManager.QBossRedPointListener {
	final WebBrowserMainItemBuilder builder;

	public MainRedPointListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onRedPointUpdate(QBossCgiResponse response) {
		if ((response != null) && (!response.isExpose) && (WebBrowserMainItemBuilder.accessCurrentTab(this.builder) != 3))
			WebBrowserMainItemBuilder.accessBottomBar(this.builder).showRedDot(3, true);
	}
}
