/*
 * Stores reader settings as key-value pairs in a SharedPreferences file named QR_SETTING, through
 * static helpers. The page-preference methods up to getUserPrefNet first obtain a context for
 * another installed package via getQQContext, then read or write that package's QR_SETTING file;
 * when that package is missing they skip writes and return defaults. The methods after
 * getQQContext use the caller's own context, so their QR_SETTING file is a separate store despite
 * the same name. Every write commits synchronously, and the login-time and gift red-dot keys are
 * suffixed with the current default account so each account keeps its own values.
 */
package com.veltadex.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 阅读器配置的SP存储，用户开启书架还是书城的偏好及其修改标志存放在QQ的SP中，与QQ公用。
 */
public class SharedPrefrenceForQQ {
	/** sharedpreference的名称 */
	public static final String QR_SETTING = "QR_SETTING";
	/** 用户使用哪个页面的偏好 */
	public static final String QR_USERPREF = "QR_USERPREF58";
	/** 用户是否修改过的标志*/
	public static final String QR_USERPREF_CHANGE = "QR_USERPREF_CHANGE";
	/** 用户保存从服务器获取到的用户偏好的标志*/
	public static final String QR_USERPREF_FROM_NET = "QR_USERPREF_FROM_NET";
	/** 用户启动阅读器时页面的偏好*/
	public static final String QR_USERPREF_NET = "QR_USERPREF_NET";
	/** 用户提示FLAG*/
	public static final String QR_USERPREF_TIPTOAST_SHOWN = "QR_USERPREF_TIPTOAST_SHOWN";
	/** 用户保存获取到的小红点类型 */
	public static final String QR_REDTOUCH_TYPE="QR_REDTOUCH_TYPE";
	/** 存储上一次 小红点push通道时间*/
	public static final String QR_REDTOUCH_PUSHTIME="QR_REDTOUCH_PUSHTIME";
	/** 存储上一次 小红点pull通道时间*/
	public static final String QR_REDTOUCH_PULLTIME="QR_REDTOUCH_PULLTIME";
	/** 存储上一次 小红点click后的时间*/
	public static final String QR_REDTOUCH_CLICKTIME="QR_REDTOUCH_CLICKTIME";
	/** 存储click后给接入方发的taskID*/
	public static final String QR_REDTOUCH_TASK_ID="QR_REDTOUCH_TASK_ID";
	/** 用户是否使用通道控制开关*/
	public static final String QR_USE_ENTRY_CONTROL="USE_ENTRY_CONTROL";
	/** 用户上次登录的时间*/
	public static final String QR_LAST_LOGIN_TIME="LAST_LOGIN_TIME";
	/** 礼品中心小红点信息*/
	public static final String QR_REDTOUCH_INFO="GIFT_REDTOUCH";
	
	/**
	 * 设置书架页面的标志
	 * 
	 * @param context
	 * @param page: 要保存的页面信息
	 */
	public static void setUserPref(Context context, int page) {
		// The other package's context is resolved afresh on every call. A null result means that
		// package was not found, and the write is silently dropped.
		Context QQContext = getQQContext(context);
		if (QQContext == null) {
			return;
		}
		SharedPreferences sp = QQContext.getSharedPreferences(
				QR_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(QR_USERPREF, page);
		// commit writes to disk synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * 设置书架页面的标志
	 * 
	 * @param context
	 * @param page: 要保存的页面信息
	 * @param isInit：偏好值是否来自服务器，写入QR_USERPREF_FROM_NET
	 */
	public static void setUserPref(Context context, int page, boolean isInit) {
		Context QQContext = getQQContext(context);
		if (QQContext == null) {
			return;
		}
		SharedPreferences sp = QQContext.getSharedPreferences(
				QR_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(QR_USERPREF, page);
		// The page and its origin flag go through one editor and one commit, so they are saved
		// together. The two-argument overload leaves QR_USERPREF_FROM_NET as it was.
		editor.putBoolean(QR_USERPREF_FROM_NET, isInit);
		editor.commit();
	}

	/**
	 * 获取书架页面的标志
	 * 
	 * @param context
	 * @return int
	 */
	public static int getUserPref(Context context) {
		Context QQContext = getQQContext(context);
		if (QQContext != null) {
			SharedPreferences sp = QQContext.getSharedPreferences(
					QR_SETTING,
					Context.MODE_PRIVATE);
			// 0 is returned both when no page has been stored and, below, when the other package
			// is unavailable, so callers cannot tell these two cases apart.
			return sp.getInt(QR_USERPREF, 0);
		}
		return 0;
	}
	
	/**
	 * 设置用户是否修改过本地书架偏好
	 * 
	 * @param context
	 * @param isChange:是否是新的设置
	 */
	public static void setUserPrefChange(Context context, boolean isChange){
		Context QQContext = getQQContext(context);
		if (QQContext != null) {
			SharedPreferences sp = QQContext.getSharedPreferences(
					QR_SETTING, Context.MODE_PRIVATE);
			// The write is skipped without notice when the other package is missing, so
			// getUserPrefChange will keep returning false.
			sp.edit().putBoolean(QR_USERPREF_CHANGE, isChange).commit();
		}
	}
	
	/**
	 * 获取用户是否修改过本地书架偏好
	 * 
	 * @param context
	 * @return boolean:是否是新设置
	 */
	public static boolean getUserPrefChange(Context context){
		Context QQContext = getQQContext(context);
		if (QQContext != null) {
			SharedPreferences sp = QQContext.getSharedPreferences(
					QR_SETTING, Context.MODE_PRIVATE);
			// An unset flag reads as false, meaning not changed.
			return sp.getBoolean(QR_USERPREF_CHANGE, false);
		}
		return false;
	}
	
	/**
	 * 从服务器拉到的偏好值是否保存过
	 * 
	 * @param context
	 * @return boolean:服务器拉到的偏好值是否保存过
	 */
	public static boolean getUserPrefFromNet(Context context){
		Context QQContext = getQQContext(context);
		if (QQContext != null) {
			SharedPreferences sp = QQContext.getSharedPreferences(
					QR_SETTING, Context.MODE_PRIVATE);
			// Of the methods here, only the three-argument setUserPref writes this key, so it
			// reads false until that overload has run.
			return sp.getBoolean(QR_USERPREF_FROM_NET, false);
		}
		return false;
	}
	
	/**
	 * 获取书架预览页启动的标志
	 */
	public static int getUserPrefNet(Context context) {
		Context QQContext = getQQContext(context);
		if (QQContext != null) {
			SharedPreferences sp = QQContext.getSharedPreferences(
					QR_SETTING, Context.MODE_PRIVATE);
			// Returns -1 both when the key is unset and when QQ is unavailable.
			return sp.getInt(QR_USERPREF_NET, -1);
		}
		return -1;
	}
	
	/**
	 * util try to get qqcontext
	 * 
	 * @return QQContext
	 */
	public static Context getQQContext(Context context) {
		Context QQContext = null;
		try {
			// Only NameNotFoundException is caught. It is logged and null is returned, and every
			// caller above checks for null before using the result.
			QQContext = context.createPackageContext("com.tencent.mobileqq", 2);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UtilityForQQ", "find package error!");
		}
		return QQContext;
	}
	
	/**
	 * 设置用户已查看过服务器给予的解释文案
	 * 
	 * @param context
	 */
	public static void setPrefToastShown(Context context){
			// From here on the caller's own context is used instead of getQQContext. These keys
			// therefore live in this app's QR_SETTING file, separate from the one the methods
			// above access.
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING,
					Context.MODE_PRIVATE);
			// The stored value is always true, and no method here writes false for this key.
			sp.edit().putBoolean(QR_USERPREF_TIPTOAST_SHOWN, true).commit();
	}
	
	/**
	 * 获取用户是否已查看过服务器解释文案的标志
	 * 
	 * @param context
	 * @return boolean:用户是否查看
	 */
	public static boolean isPrefToastShown(Context context){
			SharedPreferences sp = context.getSharedPreferences(
					QR_SETTING, Context.MODE_PRIVATE);
			return sp.getBoolean(QR_USERPREF_TIPTOAST_SHOWN, false);
	}
	
	/**
	 * 设置小红点通道类型
	 * 
	 * @param context
	 * @param type
	 */
	public static void setRedTouchType(Context context, int type){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			sp.edit().putInt(QR_REDTOUCH_TYPE, type).commit();
	}
	
	/**
	 * 获取小红点通道类型
	 * 
	 * @param context
	 * @return int:通道类型
	 */
	public static int getRedTouchType(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// -1 means no channel type has been stored yet.
			return sp.getInt(QR_REDTOUCH_TYPE, -1);
	}
	
	/**
	 * 设置push通道切换时间
	 * 
	 * @param context
	 * @param pushTime
	 */
	public static void setRedTouchPushTime(Context context, int pushTime){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// The int is stored exactly as passed, with no unit conversion here.
			sp.edit().putInt(QR_REDTOUCH_PUSHTIME, pushTime).commit();
	}
	/**
	 * 获取push上一次通道切换时间
	 * 
	 * @param context
	 */
	public static int getRedTouchPushTime(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Returns 0 when no push time has been stored.
			return sp.getInt(QR_REDTOUCH_PUSHTIME, 0);
	}
	
	/**
	 * 设置pull通道切换时间
	 * 
	 * @param context
	 * @param puTime
	 */
	public static void setRedTouchPullTime(Context context, int puTime){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			sp.edit().putInt(QR_REDTOUCH_PULLTIME, puTime).commit();
	}
	/**
	 * 获取pull上一次通道切换时间
	 * 
	 * @param context
	 */
	public static int getRedTouchPullTime(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Returns 0 when no pull time has been stored.
			return sp.getInt(QR_REDTOUCH_PULLTIME, 0);
	}
	
	/**
	 * 设置click后时间
	 * 
	 * @param context
	 * @param clickTime
	 */
	public static void setRedTouchCLICKTime(Context context, int clickTime){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Each call overwrites the previous click time.
			sp.edit().putInt(QR_REDTOUCH_CLICKTIME, clickTime).commit();
	}
	/**
	 * 获取click时间
	 * 
	 * @param context
	 */
	public static int getRedTouchClickTime(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			return sp.getInt(QR_REDTOUCH_CLICKTIME, 0);
	}
	/**
	 * 设置click后发给接入方的task_id
	 * 
	 * @param context
	 * @param list
	 */
	public static void setRedTouchTaskId(Context context, String list){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// The whole string is kept under a single key, so a later call replaces it entirely.
			sp.edit().putString(QR_REDTOUCH_TASK_ID, list).commit();
	}
	/**
	 * 获取click后发给接入方的task_id
	 * 
	 * @param context
	 */
	public static String getRedTouchTaskId(Context context){

			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Returns an empty string, not null, when nothing was stored.
			return sp.getString(QR_REDTOUCH_TASK_ID, "");
		
	}
	/**
	 * 是否使用清理通道切换记录的通道开关
	 * 
	 * @param context
	 * @param useEntryCtrl
	 */
	public static void setEntryControl(Context context, boolean useEntryCtrl){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			sp.edit().putBoolean(QR_USE_ENTRY_CONTROL, useEntryCtrl).commit();
	}
	
	/**
	 * 获取通道类型是否需要清理
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean getEntryControl(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Reads false until setEntryControl(true) has been called.
			return sp.getBoolean(QR_USE_ENTRY_CONTROL, false);
	}
	
	/**
	 * 设置登陆的时间
	 * 
	 */
	public static void setLoginTime(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// The key is LAST_LOGIN_TIME followed by getDefaultAcc's value, so each account gets
			// its own timestamp; an account value of 123 gives the key LAST_LOGIN_TIME123. The
			// stored value is the current epoch time in milliseconds.
			sp.edit().putLong(QR_LAST_LOGIN_TIME + Config.UserConfig.getDefaultAcc(context), System.currentTimeMillis()).commit();
	}
	
	/**
	 * 获取当前账号上次登陆的时间
	 */
	public static long getLastLoginTime(Context context){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// The key is built from the account that is current at read time. Returns -1 if that
			// account never had setLoginTime called, and a different earlier account's time is not
			// seen.
			return sp.getLong(QR_LAST_LOGIN_TIME + Config.UserConfig.getDefaultAcc(context), -1);
	}
	
	/**
	 * 保存礼品中心小红点信息，需要tabid作为key值
	 * 
	 */
	public static void saveGiftRedtouchType(Context context, int tabId, int type){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// The key is GIFT_REDTOUCH, then the account, then tabId, then type, joined with no
			// separators; account 123 and tabId 4 give GIFT_REDTOUCH1234type.
			sp.edit().putInt(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) +  tabId + "type", type).commit();
	}
	
	/**
	 * Uses the same key scheme as saveGiftRedtouchType but ends in content, so one tab's type,
	 * content and show values sit under three sibling keys.
	 */
	public static void saveGiftRedtouchContent(Context context, int tabId, String content){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			sp.edit().putString(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) + tabId + "content", content).commit();
	}
	
	/**
	 * Each of the three gift saves commits on its own, so saving all three fields for a tab costs
	 * three synchronous writes.
	 */
	public static void saveGiftRedtouchShow(Context context, int tabId, boolean show){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			sp.edit().putBoolean(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) + tabId + "show", show).commit();
	}
	
	public static int getGiftRedtouchType(Context context, int tabId){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Must build exactly the same key as saveGiftRedtouchType. -1 means nothing was saved
			// for this account and tab.
			return sp.getInt(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) + tabId + "type", -1);
	}
	
	public static String getGiftRedtouchContent(Context context, int tabId){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Returns an empty string when no content was saved for this account and tab.
			return sp.getString(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) + tabId + "content", "");
		
	}
	
	public static boolean getGiftRedtouchShow(Context context, int tabId){
			SharedPreferences sp = context.getSharedPreferences(QR_SETTING, Context.MODE_PRIVATE);
			// Returns false when nothing was saved for this account and tab.
			return sp.getBoolean(QR_REDTOUCH_INFO + Config.UserConfig.getDefaultAcc(context) + tabId + "show", false);
	}
}
