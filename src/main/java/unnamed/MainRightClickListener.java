package unnamed;

import android.view.View;

import com.veltadex.utils.ReportUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainRightClickListener implements View.OnClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainRightClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Tabs 0 to 2 each report their own event before opening web search. Any other index does
		// nothing.
		switch (WebBrowserMainItemBuilder.accessCurrentTab(this.builder)) {
			case 0:
				ReportUtils.reportAppEvent(this.builder.uin, this.builder.channelId, "5", "2205", "", "3", "", "", "");
				WebBrowserMainItemBuilder.accessStartWebSearch(this.builder);
				break;
			case 1:
				ReportUtils.reportPage66(this.builder.uin, this.builder.channelId, "301", "0", "3", "", "");
				WebBrowserMainItemBuilder.accessStartWebSearch(this.builder);
				break;
			case 2:
				ReportUtils.reportAppEvent(this.builder.uin, this.builder.channelId, "199", "1743", "", "3", "", "", "");
				WebBrowserMainItemBuilder.accessStartWebSearch(this.builder);
				break;
		}
	}
}
