package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.Arrays;

/**
 * Stands in for the host app's launcher shortcut helper: whether a shortcut with one of the names
 * is pinned on the launcher.
 */
public class ShortcutUtils {

    public static boolean isShortcutInstalled(Context context, String[] names) {
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (info.getShortLabel() != null && Arrays.asList(names).contains(info.getShortLabel().toString())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasShortcut(Context context, String[] names) {
        return isShortcutInstalled(context, names);
    }

    public static boolean hasShortCut(Context context, String[] names) {
        return isShortcutInstalled(context, names);
    }
}
