package com.tencent.mobileqq.msf.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.common.app.BaseApplicationImpl;

/**
 * Stands in for the host app's record of the network it last saw.
 */
public class AppNetConnInfo {

    public static NetworkInfo getRecentNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplicationImpl.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
