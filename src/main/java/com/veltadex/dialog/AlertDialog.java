/*
 * Alert dialog whose title, message, buttons and custom view are all forwarded to an
 * AlertController bound to the dialog's window. onCreate calls the controller's installContent,
 * and key events reach the controller before the platform dialog sees them. Builder collects
 * settings in an AlertParams, and create applies them to a new dialog's controller. It then copies
 * cancelability, the cancel listener and any key listener onto the dialog. Dialogs built directly
 * do not cancel on outside touches, while create turns outside-touch cancelling on.
 */
package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltadex.view.AlertController;
import com.veltadex.view.AlertController.AlertParams;

public class AlertDialog extends Dialog implements DialogInterface {
    AlertController controller;
    private Context context;

    protected AlertDialog(Context ctx) {
        // dialog theme resource
        this(ctx, 2097807373);
    }

    protected AlertDialog(Context ctx, int themeResId) {
        super(ctx, themeResId);
        this.context = ctx;
        // The controller is created in the constructor because every setter below forwards to it,
        // and setters may run before onCreate.
        this.controller = new AlertController(ctx, this, getWindow());
        setCanceledOnTouchOutside(false);
    }

    private void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        this.controller.setButton(whichButton, text, listener, null);
    }

    /**
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the controller consumes the key; otherwise the platform Dialog
        // handles it as usual.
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

    public void setMessage(CharSequence message) {
        this.controller.setMessage(message);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // The resource id is resolved with the context the dialog was created with.
        setNegativeButton(this.context.getText(textId), listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // -2 and -1 are the platform values of DialogInterface.BUTTON_NEGATIVE and
        // BUTTON_POSITIVE.
        setButton(-2, text, listener);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(this.context.getText(textId), listener);
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(-1, text, listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title and the controller's title, so the two stay the same.
        super.setTitle(title);
        this.controller.setTitle(title);
    }

    public static class Builder {
        private final AlertController.AlertParams params;

        public Builder(Context ctx) {
            this.params = new AlertController.AlertParams(ctx);
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(this.params.context);
            // Overrides the false set in the constructor, so dialogs made by the builder cancel on
            // an outside touch.
            dialog.setCanceledOnTouchOutside(true);
            this.params.apply(dialog.controller);
            // These are set after apply so the dialog itself enforces cancelability; a null
            // onCancelListener leaves the dialog without a cancel listener.
            dialog.setCancelable(this.params.cancelable);
            dialog.setOnCancelListener(this.params.onCancelListener);
            // A key listener is installed only when one was given.
            if (this.params.onKeyListener != null)
                dialog.setOnKeyListener(this.params.onKeyListener);
            return dialog;
        }

        public Builder setIcon(int iconId) {
            this.params.iconId = iconId;
            return this;
        }

        public Builder setMessage(int messageId) {
            // The resource id is resolved immediately with the builder's context, so the text is
            // fixed at this call.
            this.params.message = this.params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.params.negativeButtonText = this.params.context.getText(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = this.params.context.getText(textId);
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }
    }
}
