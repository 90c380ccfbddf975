/*
 * Closes the share dialog by calling its cancel() when the dialog's cancel view is tapped.
 */
package com.veltadex.qq.share;

import android.view.View;

final class CancelClickListener implements View.OnClickListener { final ShareDialog dialog;

	CancelClickListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
