/*
 * Static facade that forwards reader settings to the UserConfigServiceManager singleton, so
 * callers need no instance. Stored settings take a context, and that manager writes them back
 * after a short delay. The assist methods read and write values kept only in memory. The class
 * also holds a process-wide style override on top of Utility's style, and the bounds for text size
 * level and light.
 */
package com.veltadex.dtask.service;

import android.app.Application;
import android.content.Context;

import com.veltadex.ReaderApplication;
import com.veltadex.utils.Utility;

/**
 * Static shortcuts to UserConfigServiceManager settings.
 * UC是UserConfigServiceManager对外的控制面板，
 * 即：UserConfigServiceManager的外观类
 */
public class UC
{
  /**
   * -1 means no override, and getEffectiveStyle then reads Utility.getStyle().
   */
  private static int overrideStyle = -1;

  public static void setUniqueId(Context context, String id) {
    UserConfigServiceManager.getInstance().setUniqueId(context, id);
  }

  public static String getUniqueId(Context context) {
    return UserConfigServiceManager.getInstance().getUniqueId(context); }

  public static void setReaderStyle(int style) {
    // Uses the application object as the context, so callers need none.
    Application app = ReaderApplication.getInstance();
    UserConfigServiceManager.getInstance().setReaderStyle(app, style);
  }

  public static int getReaderStyle(Context context) {
    return UserConfigServiceManager.getInstance().getReaderStyle(context); }

  public static boolean isReaderStyleUnset() {
    // A stored value of -1 is treated as unset.
    return getReaderStyle(ReaderApplication.getInstance()) == -1;
  }

  public static void setLightOfDay(Context context, int light) {
    UserConfigServiceManager.getInstance().setLightOfDay(context, light);
  }

  public static void setLightOfNight(Context context, int light) {
    UserConfigServiceManager.getInstance().setLightOfNight(context, light);
  }

  public static int getLightOfDay() {
    // Returns the clamped default from a fresh config entity, not the stored light.
    // getLightOfDay(Context) returns the stored value.
    return UserConfigServiceManager.getInstance().getDefaultLightOfDay();
  }

  public static int getLightOfNight() {
    // Like getLightOfDay(), this returns the clamped default rather than the stored night light.
    return UserConfigServiceManager.getInstance().getDefaultLightOfNight();
  }

  /**
   * 设置字体大小档
   * @param context 上下文
   * @param level 字体大小档
   */
  public static void setTextSizeLevel(Context context, int textSizeLevel) {
    UserConfigServiceManager.getInstance().setTextSizeLevel(context, textSizeLevel);
  }

  /**
   * 获得字体大小档
   * @param context 上下文
   * @return int
   */
  public static int getTextSizeLevel(Context context) {
    return UserConfigServiceManager.getInstance().getTextSizeLevel(context);
  }

  public static float getTextSize(Context context) {
    // Returns the text line spacing, dip2px(10) plus level × dip2px(4), not a font size.
    return UserConfigServiceManager.getInstance().getTextLineSpacing(context);
  }

  public static float getTitleLineSpacing(Context context) {
    return UserConfigServiceManager.getInstance().getTitleLineSpacing(context);
  }

  /**
   * 设置翻页模式
   * @param context
   * @param mode
   */
  public static void setFlipMode(Context context, int mode) {
    UserConfigServiceManager.getInstance().setFlipMode(context, mode);
  }

  /**
   * 获得翻页模式
   * @param context
   * @return int
   */
  public static int getFlipMode(Context context) {
    return UserConfigServiceManager.getInstance().getFlipMode(context);
  }

  public static void setOverrideStyle(int style) {
    overrideStyle = style;
    // The style is also passed to Utility.setStyle, so both places receive it.
    Utility.setStyle(style);
  }

  public static int getEffectiveStyle()
  {
    // For example, after setOverrideStyle(2) this returns 2, and after setOverrideStyle(-1) it
    // returns Utility.getStyle().
    int style = overrideStyle != -1 ? overrideStyle : Utility.getStyle();

    return style;
  }

  public static void setNightMode(Context context, boolean nightMode) {
    UserConfigServiceManager.getInstance().setNightMode(context, nightMode);
  }

  public static boolean getNightMode(Context context) {
    return UserConfigServiceManager.getInstance().getNightMode(context);
  }

  public static boolean assistIsNightMode() {
    // Reads the in-memory night flag, which can differ from the stored flag that getNightMode
    // returns.
    return UserConfigServiceManager.getInstance().assistIsNightMode();
  }

  public static boolean assistIsNightMode(boolean aIsNightMode) {
    // Sets the in-memory flag and returns the value it was given.
    return UserConfigServiceManager.getInstance().assistIsNightMode(aIsNightMode);
  }

  public static void setReaderStyle(Context context, int style) {
    UserConfigServiceManager.getInstance().setReaderStyle(context, style);
  }

  public static void setFollowSys(Context context, boolean followSys) {
    UserConfigServiceManager.getInstance().setFollowSys(context, followSys);
  }

  public static boolean getFollowSys(Context context) {
    return UserConfigServiceManager.getInstance().getFollowSys(context);
  }

  public static int getLightOfDay(Context context) {
    // Returns the stored value clamped to 25..255.
    return UserConfigServiceManager.getInstance().getLightOfDay(context);
  }

  public static int getLightOfNight(Context context) {
    return UserConfigServiceManager.getInstance().getLightOfNight(context);
  }

  public static int assistLightOfDay() {
    return UserConfigServiceManager.getInstance().assistLightOfDay();
  }

  public static int assistLightOfDay(int lightOfDay) {
    return UserConfigServiceManager.getInstance().assistLightOfDay(lightOfDay);
  }

  public static int assistLightOfNight() {
    return UserConfigServiceManager.getInstance().assistLightOfNight();
  }

  public static int assistLightOfNight(int lightOfNight) {
    return UserConfigServiceManager.getInstance().assistLightOfNight(lightOfNight);
  }

  public static float getTitleSize(Context context) {
    // Returns the title line spacing, dip2px(20) plus level × dip2px(4), not a font size.
    return UserConfigServiceManager.getInstance().getTitleLineSpacing(context);
  }

  /**
   * The names below are the ones some callers use for the settings above: the in-memory night
   * flag, the stored reader style, the text size and its line spacing.
   */
  public static boolean isNightMode() {
    return assistIsNightMode();
  }

  public static boolean overrideValue() {
    return assistIsNightMode();
  }

  public static boolean getGlobalBoolSetting() {
    return assistIsNightMode();
  }

  public static int getStyleId(Context context) {
    return getReaderStyle(context);
  }

  public static int brightnessFor(Context context) {
    return getReaderStyle(context);
  }

  public static float getTextSizeScale(Context context) {
    return getTextSize(context);
  }

  /**
   * Gives the same result as getTextSize.
   */
  public static float getLineSpacing(Context context) {
    return UserConfigServiceManager.getInstance().getTextLineSpacing(context);
  }

  /**
   * These match the literals in UserConfigServiceManager's clamps. Those clamps do not read these
   * constants, so changing a value here does not change the clamping.
   */
  public static final int FONT_MAX_SIZE_LEVEL = 5;
  public static final int FONT_MIN_SIZE_LEVEL = 0;
  public static final int LIGHT_MIN = 25;
  public static final int LIGHT_MAX = 255;
}
