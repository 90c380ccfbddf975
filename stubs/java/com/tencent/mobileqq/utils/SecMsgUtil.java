package com.tencent.mobileqq.utils;

import android.content.Context;

/**
 * Stands in for the host app's helper for its private settings files.
 */
public class SecMsgUtil {

    /** The mode the host opens its SharedPreferences with. */
    public static int getSPMode() {
        return Context.MODE_PRIVATE;
    }
}
