package com.veltadex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A fluent builder. Each setter stores into the params and returns this, and nothing touches a
 * dialog until create.
 */
public class AlertDialog$Builder {

    private final AlertController$AlertParams params;

    public AlertDialog$Builder(Context context) {
        params = new AlertController$AlertParams(context);
    }

    public AlertDialog$Builder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public AlertDialog$Builder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialog$Builder setCustomTitle(View customTitleView) {
        params.customView = customTitleView;
        return this;
    }

    public AlertDialog$Builder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertDialog$Builder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    /**
     * Both icon forms may be set, and apply hands each one to the controller.
     */
    public AlertDialog$Builder setIcon(int iconId) {
        params.iconId = iconId;
        return this;
    }

    public AlertDialog$Builder setIcon(Drawable icon) {
        params.icon = icon;
        return this;
    }

    public AlertDialog$Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(textId);
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        params.neutralButtonText = params.context.getText(textId);
        params.neutralButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    public AlertDialog$Builder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public AlertDialog$Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.onCancelListener = onCancelListener;
        return this;
    }

    public AlertDialog$Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        params.onKeyListener = onKeyListener;
        return this;
    }

    /**
     * setItems and setAdapter share one click listener field, so a later call replaces the
     * listener.
     */
    public AlertDialog$Builder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
        params.items = params.context.getResources().getTextArray(itemsId);
        params.itemClickListener = listener;
        return this;
    }

    public AlertDialog$Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        return this;
    }

    public AlertDialog$Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        params.adapter = adapter;
        params.itemClickListener = listener;
        return this;
    }


    /**
     * Order matters: touch-outside cancel is enabled before apply, and cancelable and listeners
     * are set after it. The cancel listener is always set, so null clears it. The key listener is
     * set only when non-null.
     */
    public AlertDialog create() {
        final AlertDialog dialog = new AlertDialog(params.context);
        dialog.setCanceledOnTouchOutside(true);
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    /**
     * show triggers onCreate on first display, which builds the window from the values applied in
     * create.
     */
    public AlertDialog show() {
        final AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
