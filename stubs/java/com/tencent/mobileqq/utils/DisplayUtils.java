package com.tencent.mobileqq.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stands in for the host app's display helper.
 */
public class DisplayUtils {

    /** The size of a launcher shortcut icon: the launcher's large icon or the app icon size. */
    public static int getShortcutIconSize(Context context) {
        int launcherSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        int appIconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        return Math.max(launcherSize, appIconSize);
    }
}
