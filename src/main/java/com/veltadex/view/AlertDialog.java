package com.veltadex.view;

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

/**
 * A dialog whose content is built by an AlertController. The public setters forward to it.
 */
public class AlertDialog extends Dialog implements DialogInterface {

    private Context context;
    AlertController controller;

    protected AlertDialog(Context context) {
        this(context, R.style.Theme_trans_no_title);
    }

    /**
     * Touching outside does not cancel by default. The builder's create turns this on.
     */
    protected AlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        controller = new AlertController(context, this, getWindow());
        setCanceledOnTouchOutside(false);
    }

    protected AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.Theme_trans_no_title);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        controller = new AlertController(context, this, getWindow());
    }

    /**
     * Sets only the controller's cancelable flag, which is separate from Dialog.setCancelable.
     */
    public void applyCancelable(boolean cancelable){
        controller.setCancelable(cancelable);
    }

    public void dismissAlert(){
        controller.dismiss();
    }

    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    public ListView getListView() {
        return controller.getListView();
    }

    public TextView getMessageView() {
        return controller.getMessageView();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setView(View view) {
        controller.setView(view);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    /**
     * Kept private. Callers go through the positive, negative and neutral setters.
     */
    private void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }


    public void setIconId(int resId) {
        controller.setIconId(resId);
    }

    public void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }

    public void setInverseBackground(boolean inverseBackground) {
        controller.setInverseBackground(inverseBackground);
    }

    /**
     * setupWindow runs here so the window feature request comes before the content is set. Values
     * set before the first show are applied at this point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.setupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A scroll view in the controller gets the key first. Only keys it does not handle reach
        // the default dialog handling.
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

    /**
     * The text is resolved from resources right away through the stored context.
     */
    public void setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
        setPositiveButton(context.getText(positiveButtonTextId), listener);
    }

    public void setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
        setNegativeButton(context.getText(negativeButtonTextId), listener);
    }

    public void setNeutralButton(int neutralButtonTextId, DialogInterface.OnClickListener listener) {
        setNeutralButton(context.getText(neutralButtonTextId), listener);
    }

    public void setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
        setButton(BUTTON1, positiveButtonText, listener);
    }

    public void setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
        setButton(BUTTON2, negativeButtonText, listener);
    }

    public void setNeutralButton(CharSequence neutralButtonText, DialogInterface.OnClickListener listener) {
        setButton(BUTTON3, neutralButtonText, listener);
    }
}
