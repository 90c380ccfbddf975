package com.tencent.biz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.biz.pubaccount.CustomWebView;

/**
 * Stands in for the host app's web view that tells a listener how its page scrolls.
 */
public class TouchWebView extends CustomWebView {

    public TouchWebView(Context context) {
        this(context, null);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.a(scrollX, scrollY, oldScrollX, oldScrollY, TouchWebView.this);
            }
        });
    }

    public interface OnScrollChangedListener {

        void a(int scrollX, int scrollY, int oldScrollX, int oldScrollY, View view);
    }
}
