package com.veltadex.qq.activity;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Same reset as emptying the box by hand, keeping focus in the search bar.
		this.activity.resetSearch();
		this.activity.searchBar.requestFocus();
	}
}
