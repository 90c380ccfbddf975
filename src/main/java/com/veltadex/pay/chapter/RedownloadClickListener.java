package com.veltadex.pay.chapter;

import android.content.DialogInterface;

/**
 * 下载失败对话框的"重新下载"：已付费的章节不再购买，只重新下载没下完的。
 */
final class RedownloadClickListener implements DialogInterface.OnClickListener {

	final ChapterPayActivity activity;

	RedownloadClickListener(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChapterPayActivity.payAndDownload(activity, true);
	}
}
