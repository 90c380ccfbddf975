package com.veltadex.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.veltadex.view.AlertController$AlertParams;

/**
 * Collects settings in AlertParams and applies them in create. The context given here also becomes
 * the dialog's context.
 */
public class AlertDialog$Builder {
    private final AlertController$AlertParams params;

    public AlertDialog$Builder(Context paramContext) {
        this.params = new AlertController$AlertParams(paramContext);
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

    public AlertDialog$Builder setIcon(int paramInt) {
        this.params.iconId = paramInt;
        return this;
    }

    public AlertDialog$Builder setMessage(int paramInt) {
        // Resource ids are turned into text at call time with the builder's context.
        this.params.message = this.params.context.getText(paramInt);
        return this;
    }

    public AlertDialog$Builder setMessage(CharSequence paramCharSequence) {
        this.params.message = paramCharSequence;
        return this;
    }

    public AlertDialog$Builder setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
        this.params.negativeButtonText = this.params.context.getText(paramInt);
        this.params.negativeButtonListener = paramOnClickListener;
        return this;
    }

    public AlertDialog$Builder setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener) {
        this.params.positiveButtonText = this.params.context.getText(paramInt);
        this.params.positiveButtonListener = paramOnClickListener;
        return this;
    }

    public AlertDialog$Builder setPositiveButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener) {
        this.params.positiveButtonText = paramCharSequence;
        this.params.positiveButtonListener = paramOnClickListener;
        return this;
    }

    public AlertDialog$Builder setTitle(int paramInt) {
        this.params.title = this.params.context.getText(paramInt);
        return this;
    }

    public AlertDialog$Builder setTitle(CharSequence paramCharSequence) {
        this.params.title = paramCharSequence;
        return this;
    }
}
