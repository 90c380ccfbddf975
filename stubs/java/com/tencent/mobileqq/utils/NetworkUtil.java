package com.tencent.mobileqq.utils;

import android.content.Context;

/**
 * Stands in for the host app's network state helper. The host here is always connected, on
 * Wi-Fi.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }

    /** Whether the network is available. */
    public static boolean g(Context context) {
        return true;
    }
}
