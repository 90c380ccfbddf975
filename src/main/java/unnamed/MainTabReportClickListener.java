package unnamed;

import android.view.View;

import com.veltadex.utils.ReportUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainTabReportClickListener implements View.OnClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainTabReportClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Tabs 0 to 2 each report their own event before opening web search. Any other index does
		// nothing.
		switch (WebBrowserMainItemBuilder.getTabIndex(this.builder)) {
			case 0:
				ReportUtils.reportAppEvent(this.builder.mainChannelId, this.builder.subChannelId, "5", "2205", "", "3", "", "", "");
				WebBrowserMainItemBuilder.callWebSearchFor(this.builder);
				break;
			case 1:
				ReportUtils.reportPage66(this.builder.mainChannelId, this.builder.subChannelId, "301", "0", "3", "", "");
				WebBrowserMainItemBuilder.callWebSearchFor(this.builder);
				break;
			case 2:
				ReportUtils.reportAppEvent(this.builder.mainChannelId, this.builder.subChannelId, "199", "1743", "", "3", "", "", "");
				WebBrowserMainItemBuilder.callWebSearchFor(this.builder);
				break;
		}
	}
}
