package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltadex.view.AlertController;

/**
 * Dialog whose content, buttons, title and key handling go through an AlertController bound to
 * this dialog and its window.
 */
public class AlertDialog extends Dialog implements DialogInterface {
    AlertController controller;
    private Context context;

    protected AlertDialog(Context paramContext) {
        // dialog theme resource
        this(paramContext, 2097807373);
    }

    protected AlertDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.context = paramContext;
        this.controller = new AlertController(paramContext, this, getWindow());
        // Outside touches do not cancel by default. The Builder turns this on again in create.
        setCanceledOnTouchOutside(false);
    }

    private void setButton(int whichButton, CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener) {
        this.controller.setButton(whichButton, paramCharSequence, paramOnClickListener, null);
    }

    /**
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller installs its content here, when the dialog is first created, after the
        // base setup.
        this.controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key event first. An event it consumes never reaches Dialog's
        // default handling.
        if (this.controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.controller.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setCustomView(View view) {
        this.controller.setView(view);
    }

    public void setMessage(CharSequence paramCharSequence) {
        this.controller.setMessage(paramCharSequence);
    }

    public void setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
        setNegativeButton(this.context.getText(paramInt), paramOnClickListener);
    }

    public void setNegativeButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener) {
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
        setButton(-2, paramCharSequence, paramOnClickListener);
    }

    public void setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
        setPositiveButton(this.context.getText(paramInt), paramOnClickListener);
    }

    public void setPositiveButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener) {
        setButton(-1, paramCharSequence, paramOnClickListener);
    }

    @Override
    public void setTitle(CharSequence paramCharSequence) {
        super.setTitle(paramCharSequence);
        // The title goes both to the window and to the controller.
        this.controller.setTitle(paramCharSequence);
    }
}
