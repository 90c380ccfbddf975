/*
 * Preference popup that inflates its layout through BaseDialog and sits horizontally centred near
 * the top over a dimmed background. Its confirm button is wired to dismiss it.
 */
package com.veltadex.qq.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.veltadex.R;
import com.veltadex.view.BaseDialog;

public final class PrefPopDialog extends BaseDialog
{
	private Activity activity;
	private Button confirmButton;

	public PrefPopDialog(Activity activity)
	{
		this.activity = activity;
		initDialog(activity, null, R.layout.qr_pref_pop_dialog, 0, false);

		confirmButton = (Button) mDialog.findViewById(R.id.qr_pref_dialog_confirm);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// Because TOP gravity is set below, this y becomes the gap from the top edge of the
		// window.
		params.y = activity.getResources().getDimensionPixelSize(R.dimen.preference_dialog_marginTop);
		mDialog.getWindow().setAttributes(params);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		// Touches outside the dialog no longer dismiss it; the confirm button does.
		mDialog.setCanceledOnTouchOutside(false);

		confirmButton.setOnClickListener(new DismissClickListener(this));
	}
}
