package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltadex.qq.cservice.search.SearchHistoryHandle;

final class ClearHistoryListener implements OnClickListener {
	final SearchActivity activity;

	ClearHistoryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SearchHistoryHandle.clearHistory();
		this.activity.refreshHistory();
	}
}
