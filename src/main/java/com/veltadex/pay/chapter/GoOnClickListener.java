package com.veltadex.pay.chapter;

import android.content.DialogInterface;

/**
 * "继续"按钮：按服务器给的价格买下还需要购买的章节。
 */
final class GoOnClickListener implements DialogInterface.OnClickListener {

	final ChapterPayActivity activity;
	final ChapterPayResult result;

	GoOnClickListener(ChapterPayActivity activity, ChapterPayResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.downloader.setCallback(activity);
		activity.downloader.pay(result.getNeedBuyChapters(), result.getRealCost());
		activity.showProgressDialog();
	}
}
