/*
 * Dialog that lets an optional listener see key and touch events first, lets the menu key cancel
 * it when the owning BaseDialog allows, and notifies the owner after dismissing.
 */
package com.veltadex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BaseDialog$ReaderDialog extends Dialog {

	private DialogTouchListener touchListener;
	final BaseDialog owner;

	public BaseDialog$ReaderDialog(BaseDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	public BaseDialog$ReaderDialog(BaseDialog owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	public void dismiss() {
		// Exceptions from dismissing or notifying are swallowed; if dismiss fails, the owner is
		// not told.
		try {
			super.dismiss();
			owner.onDialogDismissed();
		} catch (Exception e) {
			// 忽略异常
		}
	}

	public Object getTouchListener() {
		return touchListener;
	}

	public void setTouchListener(DialogTouchListener dialogTouchListener) {
		touchListener = dialogTouchListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// A true result consumes the key, skipping menu handling and the default Dialog behaviour.
		if (touchListener != null) {
			if (touchListener.onKeyDown(keyCode, keyEvent))
				return true;
		}
		switch (keyCode) {
		default:
			break;

		case 82: // KEYCODE_MENU
			if (owner.menuCancelEnabled && isShowing()) {
				cancel();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// The listener only observes, since its result is ignored; touches still reach the views.
		if (touchListener != null)
			touchListener.onTouchEvent(motionevent);
		return super.dispatchTouchEvent(motionevent);
	}
}
