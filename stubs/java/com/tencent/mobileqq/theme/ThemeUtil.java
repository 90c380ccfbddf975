package com.tencent.mobileqq.theme;

import com.tencent.common.app.AppInterface;

/**
 * Stands in for the host app's theme: this host has only its day theme.
 */
public class ThemeUtil {

    public static boolean isNowThemeIsNight(AppInterface app, boolean checkTime, String themeId) {
        return false;
    }
}
