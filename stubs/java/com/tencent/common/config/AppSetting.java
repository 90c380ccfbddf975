package com.tencent.common.config;

/**
 * Stands in for the host app's settings: whether accessibility (talk-back) support is on.
 */
public class AppSetting {

    public static boolean accessibilityEnabled = false;
}
