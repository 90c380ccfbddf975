/*
 * Click listener that dismisses the PrefPopDialog it was built with, whichever view was clicked.
 */
package com.veltadex.qq.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final PrefPopDialog dialog;

	DismissClickListener(PrefPopDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
