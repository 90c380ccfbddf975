package com.tencent.mobileqq.widget;

import android.widget.RelativeLayout;

/**
 * Stands in for the host app's pull-to-refresh header helpers.
 */
public class PullRefreshHeader {

    public static void removeRule(RelativeLayout.LayoutParams params, int verb) {
        params.removeRule(verb);
    }
}
