/*
 * Dialog button listener with no action of its own, for buttons that need only the dialog's
 * default handling.
 */
package com.veltadex.qq.web.js;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int i) {
	}
}
