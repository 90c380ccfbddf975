package com.veltadex.dtask.service;

import android.app.Application;
import android.content.Context;

import com.veltadex.ReaderApplication;
import com.veltadex.utils.Utility;

/**
 * Static shortcuts to UserConfigServiceManager settings.
 */
public class UC
{
  private static int overrideStyle = -1;

  public static void setUniqueId(Context context, String id) {
    UserConfigServiceManager.getInstance().setUniqueId(context, id);
  }

  public static String getUniqueId(Context context) {
    return UserConfigServiceManager.getInstance().getUniqueId(context); }

  /**
   * Always stores through the application instance, not a caller's context.
   */
  public static void setReaderStyle(int style) {
    Application app = ReaderApplication.getInstance();
    UserConfigServiceManager.getInstance().setReaderStyle(app, style);
  }

  public static int getReaderStyle(Context context) {
    return UserConfigServiceManager.getInstance().getReaderStyle(context); }

  /**
   * -1 means no style has been stored.
   */
  public static boolean isReaderStyleUnset() {
    return getReaderStyle(ReaderApplication.getInstance()) == -1;
  }

  public static void setLightOfDay(Context context, int light) {
    UserConfigServiceManager.getInstance().setLightOfDay(context, light);
  }

  public static void setLightOfNight(Context context, int light) {
    UserConfigServiceManager.getInstance().setLightOfNight(context, light);
  }

  /**
   * Returns the clamped defaults from a fresh UserConfigEntity, not the brightness stored by
   * setLightOfDay.
   */
  public static int getLightOfDay() {
    return UserConfigServiceManager.getInstance().getDefaultLightOfDay();
  }

  public static int getLightOfNight() {
    return UserConfigServiceManager.getInstance().getDefaultLightOfNight();
  }

  public static void setTextSizeLevel(Context context, int textSizeLevel) {
    UserConfigServiceManager.getInstance().setTextSizeLevel(context, textSizeLevel);
  }

  public static int getTextSizeLevel(Context context) {
    return UserConfigServiceManager.getInstance().getTextSizeLevel(context);
  }

  /**
   * Returns the text line spacing from getTextLineSpacing.
   */
  public static float getTextSize(Context context) {
    return UserConfigServiceManager.getInstance().getTextLineSpacing(context);
  }

  public static float getTitleLineSpacing(Context context) {
    return UserConfigServiceManager.getInstance().getTitleLineSpacing(context);
  }

  public static void setFlipMode(Context context, int mode) {
    UserConfigServiceManager.getInstance().setFlipMode(context, mode);
  }

  public static int getFlipMode(Context context) {
    return UserConfigServiceManager.getInstance().getFlipMode(context);
  }

  public static void setOverrideStyle(int style) {
    overrideStyle = style;
    Utility.setStyle(style);
  }

  /**
   * -1 means no override; setOverrideStyle(-1) makes this follow Utility.getStyle again.
   */
  public static int getEffectiveStyle()
  {
    int style = overrideStyle != -1 ? overrideStyle : Utility.getStyle();

    return style;
  }
}
