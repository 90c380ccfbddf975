package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Stands in for the host app's action sheet: a dialog at the bottom of the screen showing the
 * content view it is given, across the screen's width.
 */
public class ActionSheet extends Dialog {

    ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setActionContentView(View content, LinearLayout.LayoutParams params) {
        if (params == null) {
            setContentView(content);
        } else {
            setContentView(content, params);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
