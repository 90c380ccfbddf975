package com.veltadex.pay.chapter;

import android.view.View;

/**
 * 加载失败页的"重试"：换回加载中，重新获取章节数据。
 */
final class RetryClickListener implements View.OnClickListener {

	final ChapterPayActivity activity;

	RetryClickListener(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.emptyLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		ChapterPayActivity.reloadChapters(activity);
	}
}
