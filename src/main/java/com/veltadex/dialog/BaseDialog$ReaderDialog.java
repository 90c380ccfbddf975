package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.veltadex.view.DialogTouchListener;

/**
 * Sends key and touch events to an optional DialogTouchListener first, and tells the owner after a
 * dismissal.
 */
public class BaseDialog$ReaderDialog extends Dialog {
    final BaseDialog owner;
    private DialogTouchListener touchListener;

    public BaseDialog$ReaderDialog(BaseDialog owner, Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are swallowed. onDismissed runs only if super.dismiss
        // returned normally.
        try {
            super.dismiss();
            this.owner.onDismissed();
        } catch (Exception localException) {
        }
    }

    public void setTouchListener(DialogTouchListener paramDialogTouchListener) {
        this.touchListener = paramDialogTouchListener;
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean ret = true;
        // A listener that consumes the key ends handling. Otherwise Menu cancels a showing dialog
        // when the owner allows it, and any other key goes to Dialog.
        if (this.touchListener == null || !this.touchListener.onKeyDown(paramInt, paramKeyEvent)) {
            switch (paramInt) {
                case KeyEvent.KEYCODE_MENU:
                    if ((this.owner.dismissOnMenuKey) && (isShowing())) {
                        cancel();
                        return ret;
                    }
                    break;
                default:
                    break;
            }
            ret = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // The listener sees every touch but cannot consume it.
        if (this.touchListener != null)
            this.touchListener.onTouchEvent(paramMotionEvent);
        return super.dispatchTouchEvent(paramMotionEvent);
    }
}
