package com.veltadex.pay.chapter;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 余额不足对话框的"充值"按钮：跳到充值。
 */
final class ChargeClickListener implements DialogInterface.OnClickListener {

	final ChapterPayActivity activity;
	final Bundle args;

	ChargeClickListener(ChapterPayActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChapterPayActivity.charge(activity);
	}
}
