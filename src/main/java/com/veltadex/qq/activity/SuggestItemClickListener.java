package com.veltadex.qq.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 提示条目点击事件
 *
 */
final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SuggestItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (this.activity.suggestAdapter != null
				&& this.activity.suggestAdapter.getCount() > pos) {
			String key = (String) this.activity.suggestAdapter.getItem(pos);
			this.activity.keyword = key.trim();
			this.activity.suggestAdapter.clear();
			this.activity.searchBar.setText(key.trim());
			this.activity.performSearch();
		}
	}
}
