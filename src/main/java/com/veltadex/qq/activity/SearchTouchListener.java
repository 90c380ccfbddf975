package com.veltadex.qq.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 搜索框触屏事件
 *
 */
final class SearchTouchListener implements OnTouchListener {
	final SearchActivity activity;

	SearchTouchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			this.activity.searchBar.setFocusable(true);
			this.activity.searchBar.setCursorVisible(true);
			String text = this.activity.searchBar.getText().toString();
			this.activity.searchBar.setSelection(text.length());
			if (text.length() > 0) {
				this.activity.clearButton.setVisibility(View.VISIBLE);
			}
		}

		return false;
	}
}
