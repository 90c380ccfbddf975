package com.veltadex.pay.chapter;

import android.view.View;

/**
 * 底栏的"免费下载"：所选章节都不用付费，直接下载。
 */
final class FreeDownloadClickListener implements View.OnClickListener {

	final ChapterPayActivity activity;

	FreeDownloadClickListener(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChapterPayActivity.payAndDownload(activity, false);
	}
}
