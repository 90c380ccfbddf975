package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltadex.qq.cservice.search.SearchHistoryManager;

final class ClearHistoryListener implements OnClickListener {
	final SearchActivity activity;

	ClearHistoryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchHistoryManager.clearHistory();
		this.activity.refreshHistory();
	}
}
