/*
 * When the book-info loading dialog is cancelled, sets shareType to -1 and raises cancelled, so
 * that onResponse and share() stop.
 */
package com.veltadex.qq.share;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnCancelListener { final ShareDialog dialog;

	DismissListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog0) {
		dialog.shareType = -1;
		dialog.cancelled = true;
	}
}
