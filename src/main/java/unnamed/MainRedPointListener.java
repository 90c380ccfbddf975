package unnamed;

import com.veltadex.redtouch.qboss.QBossCgiResponse;
import com.veltadex.redtouch.qboss.QbossAdvManager$QBossRedPointListener;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRedPointListener implements QbossAdvManager$QBossRedPointListener {
	final WebBrowserMainItemBuilder builder;

	public MainRedPointListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onRedPointUpdate(QBossCgiResponse response) {
		// Shows the red point on tab 3 only for a non-exposed response, and only while tab 3 is
		// not current.
		if ((response != null) && (!response.isExpose) && (WebBrowserMainItemBuilder.getTabIndex(this.builder) != 3))
			WebBrowserMainItemBuilder.getBottomBar(this.builder).showRedPoint(3, true);
	}
}
