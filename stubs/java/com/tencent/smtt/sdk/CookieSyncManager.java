package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stands in for the host app's web engine cookie store. Android's WebView keeps its cookies by
 * itself, so there is nothing to set up.
 */
public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }
}
