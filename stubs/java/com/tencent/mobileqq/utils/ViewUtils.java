package com.tencent.mobileqq.utils;

import android.content.res.Resources;

/**
 * Stands in for the host app's view helper.
 */
public class ViewUtils {

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
