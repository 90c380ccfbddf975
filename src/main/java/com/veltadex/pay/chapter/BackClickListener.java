package com.veltadex.pay.chapter;

import android.view.View;

/**
 * 标题栏的返回
 */
final class BackClickListener implements View.OnClickListener {

	final ChapterPayActivity activity;

	BackClickListener(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
