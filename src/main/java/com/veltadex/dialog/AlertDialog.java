package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltadex.view.AlertController;
import com.veltadex.view.AlertController.AlertParams;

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
        if (this.controller.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.controller.handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setCustomView(View view) {
        this.controller.setCustomView(view);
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

    /**
     * Collects settings in AlertParams and applies them in create. The context given here also becomes
     * the dialog's context.
     */
    public static class Builder {
        private final AlertController.AlertParams params;

        public Builder(Context paramContext) {
            this.params = new AlertController.AlertParams(paramContext);
        }

        public AlertDialog create() {
            AlertDialog localAlertDialog = new AlertDialog(this.params.context);
            // Dialogs made by the builder cancel on outside touch, unlike the constructor default.
            localAlertDialog.setCanceledOnTouchOutside(true);
            this.params.apply(localAlertDialog.controller);
            localAlertDialog.setCancelable(this.params.cancelable);
            localAlertDialog.setOnCancelListener(this.params.onCancelListener);
            // A key listener is set only when one was given, so null keeps the dialog's default key
            // handling.
            if (this.params.onKeyListener != null)
                localAlertDialog.setOnKeyListener(this.params.onKeyListener);
            return localAlertDialog;
        }

        public Builder setIcon(int paramInt) {
            this.params.iconId = paramInt;
            return this;
        }

        public Builder setMessage(int paramInt) {
            // Resource ids are turned into text at call time with the builder's context.
            this.params.message = this.params.context.getText(paramInt);
            return this;
        }

        public Builder setMessage(CharSequence paramCharSequence) {
            this.params.message = paramCharSequence;
            return this;
        }

        public Builder setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
            this.params.negativeButtonText = this.params.context.getText(paramInt);
            this.params.negativeButtonListener = paramOnClickListener;
            return this;
        }

        public Builder setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
            this.params.positiveButtonText = this.params.context.getText(paramInt);
            this.params.positiveButtonListener = paramOnClickListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener) {
            this.params.positiveButtonText = paramCharSequence;
            this.params.positiveButtonListener = paramOnClickListener;
            return this;
        }

        public Builder setTitle(int paramInt) {
            this.params.title = this.params.context.getText(paramInt);
            return this;
        }

        public Builder setTitle(CharSequence paramCharSequence) {
            this.params.title = paramCharSequence;
            return this;
        }
    }
}
