package unnamed;

import android.view.View;

import com.veltadex.utils.ReportUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

public class MainEditClickListener implements View.OnClickListener {
	final WebBrowserMainItemBuilder builder;

	public MainEditClickListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Reported on every click. Event "28" is reported only when leaving the edit state (hasScrolled set).
		ReportUtils.reportAppEvent(this.builder.uin, this.builder.channelId, "5", "27", "", "3", "", "", "");
		// The hasScrolled flag is cleared here, so a second click goes to shelf management unless the
		// flag is set again in between.
		if (WebBrowserMainItemBuilder.accessHasScrolled(this.builder)) {
			this.builder.titleBar.setRightText("管理");
			this.builder.mWebview.loadUrl("javascript:BookShelf.editState()");
			ReportUtils.reportAppEvent(this.builder.uin, this.builder.channelId, "5", "28", "", "3", "", "", "");
			WebBrowserMainItemBuilder.accessSetHasScrolled(this.builder, false);
		} else if ((WebBrowserMainItemBuilder.accessMoreOptDialog(this.builder) == null) || (!WebBrowserMainItemBuilder.accessMoreOptDialog(this.builder).isShowing())) {
			WebBrowserMainItemBuilder.accessDispatchShelfManage(this.builder);
		}
	}
}
