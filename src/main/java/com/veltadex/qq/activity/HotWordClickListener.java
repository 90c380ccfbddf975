package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * 热词点击事件
 *
 */
final class HotWordClickListener implements OnClickListener {
	final SearchActivity activity;

	HotWordClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v instanceof TextView) {
			if (activity.inputMethodManager != null
					&& activity.inputMethodManager.isActive()) {
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.searchBar.getWindowToken(), 0);
			}
			String text = ((TextView) v).getText().toString();
			this.activity.lastKeyword = text;
			this.activity.searchBar.setText(text);
			if (this.activity.searchBar.hasFocus()) {
				this.activity.searchBar.clearFocus();
			}

			this.activity.updateClearButton();
			activity.search(text, null);
		}
	}
}
