package com.tencent.mobileqq.log;

import android.app.Activity;

import com.tencent.common.app.AppInterface;

/**
 * Stands in for the host app's report log of its VIP web screens, set up once per process.
 */
public class VipWebViewReportLog {

    private static boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initialize(Activity activity, AppInterface app) {
        sInitialized = true;
    }
}
