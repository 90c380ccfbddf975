package com.veltadex.qq.share;

import android.content.DialogInterface;

/**
 * Cancelling leaves the flags alone, so ImageLoadCallback still shares.
 */
final class EmptyCancelListener implements DialogInterface.OnCancelListener { final ShareDialog dialog;

	EmptyCancelListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog1) {
		// Cancelling does not abort the pending share.
	}
}
