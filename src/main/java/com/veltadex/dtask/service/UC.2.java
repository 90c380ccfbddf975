package com.veltadex.dtask.service;

import android.content.Context;

/**
 * UC是UserConfigServiceManager对外的控制面板，
 * 即：UserConfigServiceManager的外观类
 */
public class UC {

	/**
	 * Every method forwards to the UserConfigServiceManager singleton. Setters change the cached
	 * config at once and persist it about one second later. Getters read the cached config, which
	 * is loaded from the first context ever passed.
	 */
	public static void setUniqueId(Context context, String uid) {
		UserConfigServiceManager.getInstance().setUniqueId(context, uid);
	}

	public static String getUniqueId(Context context) {
		return UserConfigServiceManager.getInstance().getUniqueId(context);
	}

	public static void setNightMode(Context context, boolean nightMode) {
		UserConfigServiceManager.getInstance().setNightMode(context, nightMode);
	}

	public static boolean getNightMode(Context context) {
		return UserConfigServiceManager.getInstance().getNightMode(context);
	}

	/**
	 * The assist methods read or set in-memory values that are never stored in the config. The
	 * setter form stores its argument and returns it.
	 */
	public static boolean assistIsNightMode() {
		return UserConfigServiceManager.getInstance().assistIsNightMode();
	}

	public static boolean assistIsNightMode(boolean aIsNightMode) {
		return UserConfigServiceManager.getInstance().assistIsNightMode(aIsNightMode);
	}

	public static void setReaderStyle(Context context, int style) {
		UserConfigServiceManager.getInstance().setReaderStyle(context, style);
	}

	public static int getReaderStyle(Context context) {
		return UserConfigServiceManager.getInstance().getReaderStyle(context);
	}

	public static void setFollowSys(Context context, boolean followSys) {
		UserConfigServiceManager.getInstance().setFollowSys(context, followSys);
	}

	public static boolean getFollowSys(Context context) {
		return UserConfigServiceManager.getInstance().getFollowSys(context);
	}

	/**
	 * Brightness is clamped to 25..255, so 300 is stored as 255 and 10 as 25.
	 */
	public static void setLightOfDay(Context context, int lightOfDay) {
		UserConfigServiceManager.getInstance().setLightOfDay(context, lightOfDay);
	}

	public static void setLightOfNight(Context context, int lightOfNight) {
		UserConfigServiceManager.getInstance().setLightOfNight(context, lightOfNight);
	}

	public static int getLightOfDay(Context context) {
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

	/**
	 * 设置字体大小档
	 * @param context 上下文
	 * @param level 字体大小档
	 */
	public static void setTextSizeLevel(Context context, int level) {
		// The level is clamped to 0..5, so 9 is stored as 5.
		UserConfigServiceManager.getInstance().setTextSizeLevel(context, level);
	}

	/**
	 * 获得字体大小档
	 * @param context 上下文
	 * @return int
	 */
	public static int getTextSizeLevel(Context context) {
		return UserConfigServiceManager.getInstance().getTextSizeLevel(context);
	}

	/**
	 * The size is dip2px(10) plus dip2px(4) times the level, so level 3 adds three dip2px(4) steps
	 * to the base.
	 */
	public static float getTextSize(Context context) {
		return UserConfigServiceManager.getInstance().getTextSize(context);
	}

	public static float getTitleSize(Context context) {
		return UserConfigServiceManager.getInstance().getTitleSize(context);
	}

	/**
	 * 设置翻页模式
	 * @param context
	 * @param mode
	 */
	public static void setFlipMode(Context context, int mode) {
		// The mode is stored without any range check.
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

	/**
	 * These repeat the bounds in UserConfigServiceManager, and the clamping uses those copies, so
	 * change both together.
	 */
	public static final int FONT_MAX_SIZE_LEVEL = 5;
	public static final int FONT_MIN_SIZE_LEVEL = 0;
	public static final int LIGHT_MIN = 25;
	public static final int LIGHT_MAX = 255;

}
