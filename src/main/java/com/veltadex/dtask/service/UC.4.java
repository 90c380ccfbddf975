/*
 * Exposes reader settings (reader id, a boolean flag, style, brightness, title and layout levels,
 * text size, line spacing and flip mode) as static calls. Each method fetches
 * UserConfigServiceManager.getInstance() anew on every call, forwards its arguments unchanged and
 * hands back the manager's result as is. Methods that take a Context pass it straight through. The
 * class holds no state beyond four constants, so any defaults or ordering rules belong to the
 * manager.
 */
package com.veltadex.dtask.service;

import android.content.Context;

public class UC {
    /**
     * Nothing in this class clamps or checks arguments against these bounds, so a text size level
     * or brightness value outside them reaches the manager untouched.
     */
    public static final int DEFAULT_TEXT_SIZE = 5;
    /**
     * MIN_BRIGHTNESS and MAX_BRIGHTNESS span 0 to 255 inclusive, which is 256 possible values.
     */
    public static final int MAX_BRIGHTNESS = 255;
    public static final int MIN_BRIGHTNESS = 0;
    public static final int MAX_TEXT_SIZE = 25;

    public static void setReaderId(Context context, String readerId) {
        UserConfigServiceManager.getInstance().setReaderId(context, readerId);
    }

    public static String getReaderId(Context context) {
        return UserConfigServiceManager.getInstance().getReaderId(context);
    }

    public static void setBoolSetting(Context context, boolean value) {
        UserConfigServiceManager.getInstance().setBoolSetting(context, value);
    }

    public static boolean getBoolSetting(Context context) {
        return UserConfigServiceManager.getInstance().getBoolSetting(context);
    }

    public static boolean getGlobalBoolSetting() {
        return UserConfigServiceManager.getInstance().getGlobalBoolSetting();
    }

    /**
     * Unlike the other setters, this one passes back the manager's boolean result.
     */
    public static boolean setGlobalBoolSetting(boolean value) {
        return UserConfigServiceManager.getInstance().setGlobalBoolSetting(value);
    }

    public static void setReaderStyle(Context context, int style) {
        UserConfigServiceManager.getInstance().setReaderStyle(context, style);
    }

    public static int getReaderStyle(Context context) {
        return UserConfigServiceManager.getInstance().getReaderStyle(context);
    }

    public static void setLightFollowSys(Context context, boolean value) {
        UserConfigServiceManager.getInstance().setLightFollowSys(context, value);
    }

    public static boolean isLightFollowSys(Context context) {
        return UserConfigServiceManager.getInstance().isLightFollowSys(context);
    }

    public static void setLightOfDay(Context context, int value) {
        UserConfigServiceManager.getInstance().setLightOfDay(context, value);
    }

    public static void setLightOfNight(Context context, int value) {
        UserConfigServiceManager.getInstance().setLightOfNight(context, value);
    }

    public static int getTitleLevel(Context context) {
        return UserConfigServiceManager.getInstance().getTitleLevel(context);
    }

    public static int getLayoutLevel(Context context) {
        return UserConfigServiceManager.getInstance().getLayoutLevel(context);
    }

    /**
     * The day and night brightness getters take no Context, although their setters need one.
     */
    public static int getLightOfDay() {
        return UserConfigServiceManager.getInstance().getLightOfDay();
    }

    /**
     * The level is forwarded unchanged, and getStyleIndex below likewise forwards its value, so
     * any conversion between the two happens in the manager.
     */
    public static int getStyleValue(int level) {
        return UserConfigServiceManager.getInstance().getStyleValue(level);
    }

    public static int getLightOfNight() {
        return UserConfigServiceManager.getInstance().getLightOfNight();
    }

    public static int getStyleIndex(int value) {
        return UserConfigServiceManager.getInstance().getStyleIndex(value);
    }

    public static void setTextSizeLevel(Context context, int level) {
        UserConfigServiceManager.getInstance().setTextSizeLevel(context, level);
    }

    public static int getTextSizeLevel(Context context) {
        return UserConfigServiceManager.getInstance().getTextSizeLevel(context);
    }

    /**
     * The text size scale and the line spacing have no setters here and can only be read through
     * these calls.
     */
    public static float getTextSizeScale(Context context) {
        return UserConfigServiceManager.getInstance().getTextSizeScale(context);
    }

    public static float getLineSpacing(Context context) {
        return UserConfigServiceManager.getInstance().getLineSpacing(context);
    }

    public static void setFlipMode(Context context, int type) {
        UserConfigServiceManager.getInstance().setFlipMode(context, type);
    }

    public static int getFlipMode(Context context) {
        return UserConfigServiceManager.getInstance().getFlipMode(context);
    }
}
