package com.tencent.open.business.base;

import android.provider.Settings;

import com.tencent.common.app.BaseApplicationImpl;

/**
 * Stands in for the host app's device information helper.
 */
public class MobileInfoUtil {

    /** The device id. */
    public static String c() {
        return Settings.Secure.getString(BaseApplicationImpl.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
