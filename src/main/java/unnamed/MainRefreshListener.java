package unnamed;

import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.qq.view.SwipeRefreshLayout$OnRefreshListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.mobileqq.utils.NetworkUtil;

public class MainRefreshListener implements SwipeRefreshLayout$OnRefreshListener {
	final WebBrowserMainItemBuilder builder;

	public MainRefreshListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onRefresh() {
		ReportUtils.reportPage66(this.builder.mainChannelId, this.builder.subChannelId, "311", "0", "3", "", "");
		// When offline, the tip text depends on bottom bar state 0 or 1, and the spinner stops at
		// once.
		if (!NetworkUtil.g(this.builder.hostContext)) {
			String tips = "";
			if (WebBrowserMainItemBuilder.getBottomBar(this.builder).getState() == 0)
				tips = "当前处于离线状态，可能部分书籍未同步";
			else if (WebBrowserMainItemBuilder.getBottomBar(this.builder).getState() == 1)
				tips = "当前处于离线状态，更新失败";
			ReaderToastForQQ.makeText(this.builder.hostContext, tips, 0, 1).show();
			WebBrowserMainItemBuilder.getRefreshLayout(this.builder).setRefreshing(false);
		} else if (WebBrowserMainItemBuilder.getBottomBar(this.builder).getState() == 0) {
			// When online in state 0 the spinner keeps going, and message 108 is queued for 6000
			// ms later before the sync starts.
			this.builder.uiHandler2.sendEmptyMessageDelayed(108, 6000L);
			WebBrowserMainItemBuilder.syncBookShelfFrom(this.builder);
		} else {
			// Any other online state stops the spinner without syncing.
			WebBrowserMainItemBuilder.getRefreshLayout(this.builder).setRefreshing(false);
		}
	}
}
