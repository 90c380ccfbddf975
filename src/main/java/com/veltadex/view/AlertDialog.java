/*
 * Shows a themed alert dialog whose title, message, icon, buttons, list and custom view are held
 * by an AlertController, while this class forwards setters, key events and content installation to
 * it. There are two ways to configure it: call the dialog's own setters, or use the nested
 * Builder. The Builder stores values in AlertController.AlertParams and copies them onto a new
 * dialog's controller in create(). Because installContent runs in onCreate, values set before the
 * first show are picked up at that point, and the Builder applies its params before any show.
 */
package com.veltadex.view;

import com.veltadex.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ListAdapter;

/**
 * The unqualified BUTTON1, BUTTON2 and BUTTON3 used by the button setters come from the
 * DialogInterface constants.
 */
public class AlertDialog extends Dialog implements DialogInterface {

    /**
     * Kept so the setters that take a resource id can turn it into text with getText.
     */
    private Context context;
    /**
     * Package-private so Builder.create can pass it to AlertParams.apply; each constructor builds
     * it around this dialog's own window.
     */
    AlertController controller;

    /**
     * Uses the transparent no-title theme and goes through the two-argument constructor, so by
     * default a touch outside does not cancel.
     */
    protected AlertDialog(Context context) {
        this(context, R.style.Theme_trans_no_title);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        controller = new AlertController(context, this, getWindow());
        // Builder.create sets this back to true after construction.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the theme constructor, this one leaves canceled-on-touch-outside at the Dialog
     * default; cancelable and the cancel listener are set before the controller exists.
     */
    protected AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.Theme_trans_no_title);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        this.context = context;
        controller = new AlertController(context, this, getWindow());
    }

    /**
     * Only the controller's flag changes; Dialog.setCancelable is not called, so the Dialog's own
     * cancelable flag stays as it was.
     */
    public void applyCancelable(boolean cancelable){
        controller.setCancelable(cancelable);
    }

    public void dismissAlert(){
        dismiss();
    }

    /**
     * whichButton is one of the DialogInterface button constants, and the controller does the
     * lookup.
     */
    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * Reads the controller's field directly, so the result is whatever list the controller holds
     * at the moment of the call.
     */
    public ListView getListView() {
        return controller.listView;
    }

    public TextView getMessageView() {
        return controller.getMessageView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the Dialog's window title and the title the controller displays, so the two
        // stay in step.
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setView(View view) {
        controller.setCustomView(view);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    /**
     * Every public button setter ends here with whichButton fixed to BUTTON1, BUTTON2 or BUTTON3,
     * and the last argument is always null.
     */
    private void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }


    public void setIconId(int resId) {
        controller.setIconResource(resId);
    }

    public void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }

    public void setInverseBackground(boolean inverseBackground) {
        controller.setInverseBackground(inverseBackground);
    }

    /**
     * installContent runs here so the window feature request comes before the content is set. Values
     * set before the first show are applied at this point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first; if it reports the key handled, Dialog's default
        // handling is skipped, otherwise the key falls through to it.
        if (controller.handleKeyDown( keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
        // Turns the resource id into text with the stored context, then uses the CharSequence
        // overload, which ends in setButton(BUTTON1, text, listener).
        setPositiveButton(context.getText(positiveButtonTextId), listener);
    }

    public void setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
        setNegativeButton(context.getText(negativeButtonTextId), listener);
    }

    public void setNeutralButton(int neutralButtonTextId, DialogInterface.OnClickListener listener) {
        setNeutralButton(context.getText(neutralButtonTextId), listener);
    }

    public void setPositiveListener(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
        // Alias of setPositiveButton under a listener-style name; both overloads reach the same
        // slot.
        setPositiveButton(positiveButtonTextId, listener);
    }

    public void setPositiveListener(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
        setPositiveButton(positiveButtonText, listener);
    }

    public void setNegativeListener(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
        setNegativeButton(negativeButtonTextId, listener);
    }

    public void setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
        // BUTTON1 has the value of BUTTON_POSITIVE (-1); BUTTON2 below matches BUTTON_NEGATIVE
        // (-2) and BUTTON3 matches BUTTON_NEUTRAL (-3).
        setButton(BUTTON1, positiveButtonText, listener);
    }

    public void setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
        setButton(BUTTON2, negativeButtonText, listener);
    }

    public void setNeutralButton(CharSequence neutralButtonText, DialogInterface.OnClickListener listener) {
        setButton(BUTTON3, neutralButtonText, listener);
    }

    /**
     * Only fills AlertParams; no dialog exists until create() is called, so a Builder can be
     * reused to produce several dialogs.
     */
    public static class Builder {

        /**
         * params.context is the Builder's context and resolves every resource id passed to the int
         * overloads.
         */
        private final AlertController.AlertParams params;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public Builder setTitle(int titleId) {
            return setTitle(params.context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * The controller has no title slot of its own: the view goes to the custom view slot.
         */
        public Builder setCustomTitle(View customTitleView) {
            params.view = customTitleView;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(params.context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            // Stores the id without resolving it, unlike the text setters; the Drawable overload
            // fills a separate field.
            params.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            return setPositiveButton(params.context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            return setNegativeButton(params.context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            return setNeutralButton(params.context.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Applied in create() through Dialog.setCancelable after the params are applied, not
            // through the controller.
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
            // The text array is read at once, so a bad id throws Resources.NotFoundException here
            // rather than in create().
            params.items = params.context.getResources().getTextArray(itemsId);
            // Items and adapter share this listener, so whichever of setItems or setAdapter runs
            // last decides it.
            params.itemClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            return this;
        }

        public Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            params.adapter = adapter;
            params.itemClickListener = listener;
            return this;
        }


        public AlertDialog create() {
            // Uses the single-argument constructor, so every Builder dialog gets the transparent
            // no-title theme.
            final AlertDialog dialog = new AlertDialog(params.context);
            dialog.setCanceledOnTouchOutside(true);
            // Must run before the dialog is shown so that installContent in onCreate finds the
            // values already on the controller.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.onCancelListener);
            // A listener is installed only when one was given.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            // Each call creates and shows a new dialog, so calling show() twice gives two separate
            // dialogs.
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
