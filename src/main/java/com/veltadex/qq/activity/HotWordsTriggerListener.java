package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.qq.cservice.search.SearchTagTask;

/**
 * 热词加载按钮
 *
 */
final class HotWordsTriggerListener implements OnClickListener {
	final SearchActivity activity;

	HotWordsTriggerListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hotWordsLoading.start();
		activity.hotWordsLoading.setVisibility(View.VISIBLE);
		activity.hotWordsView.setVisibility(View.INVISIBLE);
		activity.hotWordsTask = new SearchTagTask(new HotWordsCallback(activity),
				"" + activity.hotWordsView.getNext(), activity.getContext());
		ReaderTaskHandler.getInstance().addTask(activity.hotWordsTask);
	}
}
