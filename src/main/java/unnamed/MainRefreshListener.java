package unnamed;

import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.qq.view.SwipeRefreshLayout;
import com.veltadex.utils.ReportUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.tencent.mobileqq.utils.NetworkUtil;

public class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final WebBrowserMainItemBuilder builder;

	public MainRefreshListener(WebBrowserMainItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onRefresh() {
		ReportUtils.reportPage66(this.builder.uin, this.builder.channelId, "311", "0", "3", "", "");
		// When offline, the tip text depends on bottom bar tab 0 or 1, and the spinner stops at
		// once.
		if (!NetworkUtil.isNetworkAvailable(this.builder.context)) {
			String tips = "";
			if (WebBrowserMainItemBuilder.accessBottomBar(this.builder).getCurrentTab() == 0)
				tips = "当前处于离线状态，可能部分书籍未同步";
			else if (WebBrowserMainItemBuilder.accessBottomBar(this.builder).getCurrentTab() == 1)
				tips = "当前处于离线状态，更新失败";
			ReaderToastForQQ.makeText(this.builder.context, tips, 0, 1).show();
			WebBrowserMainItemBuilder.accessSwipeRefreshLayout(this.builder).setRefreshing(false);
		} else if (WebBrowserMainItemBuilder.accessBottomBar(this.builder).getCurrentTab() == 0) {
			// When online on tab 0 the spinner keeps going, and message 108 is queued for 6000
			// ms later before the sync starts.
			this.builder.handler.sendEmptyMessageDelayed(108, 6000L);
			WebBrowserMainItemBuilder.accessRefreshBookShelf(this.builder);
		} else {
			// Any other online tab stops the spinner without syncing.
			WebBrowserMainItemBuilder.accessSwipeRefreshLayout(this.builder).setRefreshing(false);
		}
	}
}
