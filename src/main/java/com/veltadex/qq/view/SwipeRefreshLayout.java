package com.veltadex.qq.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the store's web view (layout qr_webview_base_layout): the support
 * library's SwipeRefreshLayout. Pulling the page down past the trigger distance spins the circle
 * and calls the OnRefreshListener; the owner stops it with setRefreshing(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
