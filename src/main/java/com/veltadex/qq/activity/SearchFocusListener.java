package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * 搜索焦点变化监听
 *
 */
final class SearchFocusListener implements OnFocusChangeListener {
	final SearchActivity activity;

	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
	}
}
