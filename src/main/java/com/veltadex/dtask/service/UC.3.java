/*
 * Static facade over the reader's user settings: the unique id, night mode, reader style,
 * brightness following the system, day and night brightness, text size, line spacing and flip
 * mode. Every accessor except the override pair forwards straight to the
 * `UserConfigServiceManager` singleton. Context-taking methods pass the caller's Context through,
 * while the "cached" variants take none. The override value is the one piece of state kept here:
 * it is held in a static field and also written through `Utility`.
 */
package com.veltadex.dtask.service;

import android.content.Context;

import com.veltadex.Utility;

public class UC {

    /**
     * In-process copy of the override. It starts at -1, so until a setter runs in this process
     * `getOverrideValue` falls back to `Utility.loadOverrideValue`.
     */
    private static int overrideValue = -1;

    public static void setUniqueId(Context context, String uniqueId) {
        UserConfigServiceManager.getInstance().setUniqueId(context, uniqueId);
    }

    public static String getUniqueId(Context context) {
        return UserConfigServiceManager.getInstance().getUniqueId(context);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        UserConfigServiceManager.getInstance().setNightMode(context, nightMode);
    }

    public static boolean isNightMode(Context context) {
        return UserConfigServiceManager.getInstance().isNightMode(context);
    }

    /**
     * Unlike `isNightMode`, this takes no Context, so it reads only what the manager holds itself.
     */
    public static boolean isCachedNightMode() {
        return UserConfigServiceManager.getInstance().isCachedNightMode();
    }

    /**
     * The boolean result is whatever the manager's setter returns; this facade adds nothing to it.
     */
    public static boolean setCachedNightMode(boolean nightMode) {
        return UserConfigServiceManager.getInstance().setCachedNightMode(nightMode);
    }

    public static void setReaderStyle(Context context, int readerStyle) {
        UserConfigServiceManager.getInstance().setReaderStyle(context, readerStyle);
    }

    public static int getReaderStyle(Context context) {
        return UserConfigServiceManager.getInstance().getReaderStyle(context);
    }

    public static void setLightFollowSys(Context context, boolean isFollowSys) {
        UserConfigServiceManager.getInstance().setLightFollowSys(context, isFollowSys);
    }

    public static boolean isLightFollowSys(Context context) {
        return UserConfigServiceManager.getInstance().isLightFollowSys(context);
    }

    public static void setDayLight(Context context, int dayLight) {
        UserConfigServiceManager.getInstance().setDayLight(context, dayLight);
    }

    public static void setNightLight(Context context, int nightLight) {
        UserConfigServiceManager.getInstance().setNightLight(context, nightLight);
    }

    public static int getDayLight(Context context) {
        return UserConfigServiceManager.getInstance().getDayLight(context);
    }

    public static int getNightLight(Context context) {
        return UserConfigServiceManager.getInstance().getNightLight(context);
    }

    public static int getCachedDayLight() {
        return UserConfigServiceManager.getInstance().getCachedDayLight();
    }

    public static int getCachedNightLight() {
        return UserConfigServiceManager.getInstance().getCachedNightLight();
    }

    public static void setTextSizeLevel(Context context, int textSizeLevel) {
        UserConfigServiceManager.getInstance().setTextSizeLevel(context, textSizeLevel);
    }

    public static int getTextSizeLevel(Context context) {
        return UserConfigServiceManager.getInstance().getTextSizeLevel(context);
    }

    /**
     * Returns a float size from the manager, unlike `getTextSizeLevel`, which returns the stored
     * int level.
     */
    public static float getTextSize(Context context) {
        return UserConfigServiceManager.getInstance().getTextSize(context);
    }

    public static float getLineSpacing(Context context) {
        return UserConfigServiceManager.getInstance().getLineSpacing(context);
    }

    public static void setFlipMode(Context context, int flipMode) {
        UserConfigServiceManager.getInstance().setFlipMode(context, flipMode);
    }

    public static int getFlipMode(Context context) {
        return UserConfigServiceManager.getInstance().getFlipMode(context);
    }

    /**
     * Returns the manager's int result unchanged, as `setCachedNightLight` does for the night
     * value.
     */
    public static int setCachedDayLight(int cachedDayLight) {
        return UserConfigServiceManager.getInstance().setCachedDayLight(cachedDayLight);
    }

    public static int setCachedNightLight(int cachedNightLight) {
        return UserConfigServiceManager.getInstance().setCachedNightLight(cachedNightLight);
    }

    /**
     * 设置覆盖值，-1 表示未设置
     * @param value
     */
    public static void setOverrideValue(int value) {
        // The field is set before the value is saved, so reads in the same process return it
        // directly without loading it back.
        UC.overrideValue = value;
        Utility.saveOverrideValue(value);
    }

    public static int getOverrideValue() {
        // For example, after `setOverrideValue(5)` this returns 5 without calling `Utility`.
        // Before any set, or after `setOverrideValue(-1)`, the field is -1, so every call goes to
        // `Utility.loadOverrideValue` instead.
        return  overrideValue != -1 ? overrideValue : Utility.loadOverrideValue();
    }
}
