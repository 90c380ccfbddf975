package com.veltadex.qq.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 后退键监听
 *
 */
final class BackClickListener implements OnClickListener {
	/** 具体的Activity */
	final SearchActivity activity;

	BackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
