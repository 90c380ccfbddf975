package com.tencent.mobileqq.utils.kapalaiadapter;

/**
 * Stands in for the host app's per-device workarounds. No workaround applies to this device.
 */
public class MobileIssueSettings {

    public static boolean isDefaultBitmapConfig = true;
    public static boolean useSystemScaling = true;
}
