package com.veltadex.pay.chapter;

import android.view.View;

/**
 * 底栏的价格：购买所选的收费章节，买到后下载。
 */
final class PriceClickListener implements View.OnClickListener {

	final ChapterPayActivity activity;

	PriceClickListener(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChapterPayActivity.payAndDownload(activity, false);
	}
}
