/*
 * Keeps the reader's settings and account-derived values as static accessors over Android
 * SharedPreferences. Most values sit in the SETTING file, web page storage sits in LOCAL_STORAGE,
 * and the plugin series strings sit in PLUGIN_CLIENT_VERSION_SETTING. Most setters write with
 * commit, and most getters return a fixed default when a key is missing. Many keys end with the
 * uin that getDefaultAcc takes from the reader host, so the same call reaches a different slot
 * once the account changes. A few values are also cached in static fields: the format style, the
 * finger-guide flag, USER_TID, USER_SID and the verification hash, which setDefaultAcc empties so
 * it is rebuilt for the new account. Login tickets come from TicketManager and LoginServiceHelper,
 * and cloud and gift versions come from CloudVersionFileUtil.
 */
package com.veltadex.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltadex.Constant;
import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.cloud.CloudVersionFileUtil;
import com.veltadex.crypto.MD5Coding;
import com.veltadex.pluginterface.ReaderHostGenerator;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.qq.TicketManager;
import com.veltadex.utils.SysUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Groups the settings into nested static classes; the outer class holds the preference file names
 * they share and a few flags kept only in memory.
 */
public class Config {

	public static final boolean GOTO_WEB_ON_SHELF = true;
	/**
	 * Name of the main preference file that most accessors in ServerConfig and UserConfig open
	 * with mode 0, which is Context.MODE_PRIVATE.
	 */
	public static final String SETTING = "SETTING";
	/**
	 * Preference file holding the plugin list series strings, kept apart from SETTING so the two
	 * files never share keys.
	 */
	public static final String PLUGIN_CLIENT_VERSION_SETTING = "PLUGIN_CLIENT_VERSION_SETTING";
	public static final String PLUGIN_SERVER_VERSION_SETTING = "PLUGIN_SERVER_VERSION_SETTING";
	public static final int SETTING_LENGTH = 7;
	public static Context applicationContext = null;
	public static boolean isAddMusicOnShelf = true;
	public static boolean isExitGotoWebInStand = true;
	public static boolean isQzoneSyning = false;
	private static final String VERSION_CODE = "versioncode";
	/** 微页面版本号 */
	private static final String WEB_VERSION = "webversion";

	/***
	 * localStorage 本地存储
	 */
	private static final String LOCALSTORAGE = "LOCAL_STORAGE";

	/**
	 * Key-value store behind a web view's localStorage, kept in its own LOCAL_STORAGE file so its
	 * keys cannot collide with keys in SETTING.
	 */
	public static class WebConfig{
		/**
		 * 存储webview中 localStorage的 内容
		 * @param c
		 * @param key
		 * @param json
		 */
		public static void putLocalStorage(Context c, String key,
				String json) {
			SharedPreferences setting = c.getSharedPreferences(LOCALSTORAGE, 0);
			// commit blocks until the write finishes, so the value is readable as soon as this
			// returns; the setters throughout this file follow the same pattern.
			setting.edit().putString(key, json).commit();
		}
		public static void removeLocalStorage(Context c, String key){
			SharedPreferences setting = c.getSharedPreferences(LOCALSTORAGE, 0);
			// Removing the key makes getLocalStorage return null again, just like a key that was
			// never stored.
			setting.edit().remove(key).commit();
		}
		public static String getLocalStorage(Context c, String privateLoc){
			SharedPreferences setting = c.getSharedPreferences(LOCALSTORAGE, 0);
			// Returns null, not an empty string, for a missing key, so callers must handle null.
			return setting.getString(privateLoc, null);
		}


	}

	/**
	 * 服务器下发的版本信息: 升级检查的结果和书城离线包版本
	 */
	public static class ServerConfig {
		/**
		 * Copied once when ServerConfig is loaded, because it is a static final field; it does not
		 * follow Version.pluginVersion after that.
		 */
		public static final String CLIENT_VERSION = Version.pluginVersion;
		/**
		 * appUpdate, updateMessage and updateVersion live only in memory and are null until
		 * something assigns them.
		 */
		public static String appUpdate;
		public static String updateMessage;
		public static String updateVersion;

		public static long getOfflineVersion(Context c) {
			// Returns -1 when no offline package version has been stored yet.
			return c.getSharedPreferences(SETTING, 0).getLong(WEB_VERSION, -1);
		}

		public static void setOfflineVersion(Context c, long version) {
			c.getSharedPreferences(SETTING, 0).edit().putLong(WEB_VERSION, version).commit();
		}
	}

	/**
	 * Per-user and per-device reading settings. Keys built as a constant plus getDefaultAcc(c)
	 * give each logged-in uin its own value; plain keys are shared by every account on the device.
	 */
	public static class UserConfig{
		

		/**
		 * In-memory numeric account id. 0 means unset, and it is the only state in which
		 * setUSERSID will change the field.
		 */
		public static long USER_SID = 0l;
		/**
		 * Empty until getUserTid fills it from SysUtil; getUserTid reloads it only while it is
		 * null or empty.
		 */
		public static String USER_TID = "";
		public static String USER_ERROR_TID = "androidCreateTidError";
		public static final String LOGIN_SID = "LOGIN_SID";
		public static final String LOGIN_SID_OLD = "OLD_LOGIN_SID";
		public static final String QQ_VERSION = "QQ_VERSION";
		public static final String NICK_NAME = "NICK_NAME";
		public static final String TYPEFACE_CONFIG = "TYPEFACE_CONFIG";
		public static final String NUM_OF_RED_POINT = "NUM_OF_RED_POINT";
		public static final String SHOWOPENVIP = "SHOWOPENVIP";
		public static final String APP_STARTOVER_TIME = "APP_STARTOVER_TIME";

		public static final String NEW_USER_ALARM_FIRST = "NEW_USER_ALARM_FIRST";
		public static final String IS_UPDATE_OFFLINE = "IS_UPDATE_OFFLINE";
		//添加公众号配置
		public static final String IS_SHOW_FOLLOW_PUBLIC = "IS_SHOW_FOLLOW_PUBLIC_DIALOG";
		public static final String IS_ALREADY_FOLLOW_PUBLIC = "IS_ALREADY_FOLLOW_PUBLIC";

		public static final String BOOK_NOTIFY_ADD_PA_DIALOG = "BOOK_NOTIFY_ADD_PA_DIALOG";

		public static final String AUTOREAD_MODE_NEW = "AUTOREAD_MODE_NEW";
		public static final String AUTO_MODE = "AUTO_MODE";
		public static final String AUTO_SPEED = "AUTO_SPEED";
		public static final String AUTO_SPEED_OVERLAP = "AUTO_SPEED_OVERLAP";
		public static final String AUTO_SPEED_SCROLL = "AUTO_SPEED_SCROLL";
		public static final String SETTING_AUTOREAD_NEW = "SETTING_AUTOREAD_NEW";
		public static final String CATEGORY_INDEX = "CATEGORY_INDEX";
		public static final String HAS_AUTO_SEARCH = "AUTO_SEARCH";
		public static final String IS_ORICATION_LOCK = "IS_ORICATION_LOCK";
		public static final String IS_VIP = "IS_VIP";
		public static final String MASK_MODE = "MASK_MODE";
		public static final String NOTE_EXPORT_NEW_TIP = "NOTE_EXPORT_NEW_TIP";
		public static final String READ_SYNC_SETTING = "read_sync_setting";
		public static final String UPDOWN_SETTING_SHOW = "UPDOWN_SETTING_SHOW";
		public static final String USER_AD = "USER_AD";
		public static final String USER_DIR = "USER_DIR";

		// 添加静态UA
		public static String getUA() {
			// Joins three build fields with '#'. For example, PRODUCT p, DEVICE d and SDK 19 give
			// "p#d#19".
			return Build.PRODUCT + "#" + Build.DEVICE + "#" + Build.VERSION.SDK;
		}

		// 添加静态IMEI
		public static String getIMEI(Context c) {
			TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null when no device id is available, which the check below
			// covers.
			String imei = telephonyManager.getDeviceId();
			// A null, empty or all-blank id falls back to Build.ID and Build.DEVICE joined by '#',
			// so the method never returns null.
			if (imei == null || imei.trim().length() == 0) {
				imei = Build.ID + "#" + Build.DEVICE;
			}
			return imei;
		}

		private static final boolean DEFAULT_NIGHT_MODE = false;

		/**
		 * 原创用户是否是第一次收到闹钟消息提醒
		 * @param c
		 * @param isFirst
		 */
		public static void setNewUserNeedFirstAlarm(Context c,boolean isFirst) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(NEW_USER_ALARM_FIRST, isFirst).commit();
		}
		/**
		 * 原创用户是否是第一次收到闹钟消息提醒
		 * @param c
		 * @return 初始值是false
		 */
		public static boolean getNewUserNeedFirstAlarm(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			return setting.getBoolean(NEW_USER_ALARM_FIRST, false);
		}
		public static void setFontUsedId(Context c,String id){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(FONT_USED_ID, id).commit();
			// Keeps Utility.mUsedFontId in step with the stored value, so readers of that field
			// see the change without another preference read.
			Utility.mUsedFontId = id;
		}
	
		/**
		 * 获取使用过的字体名称
		 * @param c
		 * @return  无使用过的字体时,默认是系统字体
		 */
		public static String getFontUsedId(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Falls back to the SystemFont field, which is public and not final, so whatever it
			// holds at call time becomes the default.
			return setting.getString(FONT_USED_ID, SystemFont);
		}
		public static final String FONT_USED_ID = "FONT_USED_ID";
		public static String SystemFont = "SystemFont";
		public static final String PLUGIN_SERVER_SERIES = "PLUGIN_SERVER_SERIES";
		public static final String PLUGIN_CLIENT_SERIES = "PLUGIN_CLIENT_SERIES";
		public static final String PLUGIN_DEFAULT_SERIES = "";
		
		
		public static void setPluginListServerSeries(Context c,String series) {
			// Opens PLUGIN_CLIENT_VERSION_SETTING rather than SETTING, so both series values live
			// apart from the other settings.
			SharedPreferences setting = c.getSharedPreferences(Config.PLUGIN_CLIENT_VERSION_SETTING, 0);
			setting.edit().putString(PLUGIN_SERVER_SERIES, series).commit();
		}

		public static String getPluginListServerSeries(Context c) {
			SharedPreferences setting = c.getSharedPreferences(Config.PLUGIN_CLIENT_VERSION_SETTING, 0);
			// An unset series reads as PLUGIN_DEFAULT_SERIES, the empty string.
			return setting.getString(PLUGIN_SERVER_SERIES, PLUGIN_DEFAULT_SERIES);
		}
		public static void setPluginListClientSeries(Context c,String series) {
			SharedPreferences setting = c.getSharedPreferences(Config.PLUGIN_CLIENT_VERSION_SETTING, 0);
			setting.edit().putString(PLUGIN_CLIENT_SERIES, series).commit();
		}
		
		public static final String WEB_TAB_DISCOVER_TAG = "WEB_TAB_DISCOVER_TAG";
		public static final String WEB_TAB_DISCOVER_URL = "WEB_TAB_DISCOVER_URL";
		/**
		 * 获取发现的标签值
		 * @param c
		 * @return
		 */
		public static int getWebTabDiscoverTag(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Returns 0 when no tag has been stored.
			return setting.getInt(WEB_TAB_DISCOVER_TAG, 0);
		}
		
		/**
		 * 设置发现标签值
		 * @param c
		 * @param tag
		 */
		public static void setWebTabDiscoverTag(Context c,int tag){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(WEB_TAB_DISCOVER_TAG, tag).commit();
		}
		/**
		 * 获取发现URL值
		 * @param c
		 * @return
		 */
		public static String getWebTabDiscoverUrl(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Defaults to the relative page account.html when no discover URL has been saved.
			return setting.getString(WEB_TAB_DISCOVER_URL, "account.html");
		}
		
		/**
		 * 设置发现的URL值
		 * @param c
		 * @param url
		 */
		public static void setWebTabDiscoverUrl(Context c,String url){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(WEB_TAB_DISCOVER_URL, url).commit();
		}
		
		public static final String ALARM_NOTIFICATION_TIME = "ALARM_NOTIFICATION_TIME";
		
		/**
		 * 获取下一次闹钟提示的时间（15天后）
		 * @return
		 */
		public static Calendar getNextAlarmTime(){
			// Adds 15 days by hand, using the length of the current year. While more than 15 days
			// remain, flag > 0 and only the day of year moves: in a 365-day year, day 100 gives
			// flag 250 and day 115.
			Calendar calendar = Calendar.getInstance();
			// The time of day comes unchanged from Calendar.getInstance(), so the result is
			// fifteen days ahead at the current clock time.
			int year = calendar.get(Calendar.YEAR);
			int day = calendar.get(Calendar.DAY_OF_YEAR);
			int flag = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - day - 15;
			if(flag > 0) {
				calendar.set(Calendar.DAY_OF_YEAR, day + 15);
			} else {
				// Otherwise the year rolls over, and the new day of year is 15 minus the days that
				// were left. In a 365-day year, day 360 gives flag -10, so the result is day 10 of
				// next year.
				flag = Math.abs(flag);
				calendar.set(Calendar.YEAR, year + 1);
				calendar.set(Calendar.DAY_OF_YEAR, flag);
			}
			return calendar;
		}
		/**
		 * 设置闹钟提示下一次的时间
		 * @param c
		 */
		public static void setAlarmNotificationTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Stores the next alarm moment as epoch milliseconds, fifteen days ahead as computed
			// by getNextAlarmTime.
			Calendar calendar = getNextAlarmTime();
			setting.edit().putLong(ALARM_NOTIFICATION_TIME, calendar.getTimeInMillis()).commit();
		}
		
		/**
		 * 获取闹钟提示的时间
		 * @return 未设置时为Long.MAX_VALUE
		 */
		public static long getAlarmNotificationTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Because of this default, a check of the current time against the stored value does
			// not pass until setAlarmNotificationTime has run.
			return setting.getLong(ALARM_NOTIFICATION_TIME, Long.MAX_VALUE);
		}

		public static final String PDF_ZOOM_SCALE ="PDF_ZOOM_SCALE";

		public static float getPdfZoom(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Returns 1.0f, meaning no zoom, when nothing has been saved.
			return setting.getFloat(PDF_ZOOM_SCALE,1.0f);
		}

		public static void setPdfZoom(Context c,float zoom){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putFloat(PDF_ZOOM_SCALE, zoom).commit();
		}
		

		public static String getUserTid(Context c) {
			// Lazy load: the first call with an empty cache asks SysUtil. Later calls return the
			// cached id, and the field is not keyed by account.
			if (USER_TID == null || USER_TID.length() == 0) {
				USER_TID = SysUtil.getUserTid(c);
			}
			return USER_TID;
		}

		public static long getUSERSID(Context c) {
			// A null or empty uin from the reader host counts as 0; Long.valueOf throws
			// NumberFormatException when it is not a number.
			String uid = getDefaultAcc(c);
			if (TextUtils.isEmpty(uid)) {
				return 0l;
			}
			return Long.valueOf(uid);

		}

		/**
		 * Cached verification hash. Empty means it must be rebuilt, and setDefaultAcc resets it to
		 * empty.
		 */
		private static String verifyKeyInfo = "";

		public static String getSafeVerifyInfo(Context context) {
			// Returns the cache when it holds any non-blank text, so the inputs below are read
			// again only after the cache has been emptied.
			if (verifyKeyInfo != null && verifyKeyInfo.trim().length() > 0) {
				return verifyKeyInfo;
			} else {
				StringBuilder sb = new StringBuilder();
				// Builds "version|channel|uin|" followed by a fixed suffix. For example, version
				// 5, channel c1 and uin 1001 give "5|c1|1001|" plus the suffix, and that text is
				// then hashed with MD5.
				sb.append(Version.cur_version + "");
				sb.append("|");
				sb.append(Utility.getChannelId(context));
				sb.append("|");
				String uin = getDefaultAcc(context);
				// A missing or blank uin is written as 0, so every logged-out device uses the same
				// uin part.
				if (uin == null || uin.trim().length() == 0)
					uin = "0";
				sb.append(uin);
				sb.append("|");
				sb.append("VERIFY_SALT_PLACEHOLDER");
				String _retunStr = "";
				try {
					// Hashes the UTF-8 bytes into hex text. If the encoding throws, the result
					// stays empty and the cache stays empty too, so the next call tries again.
					_retunStr = MD5Coding.encode2HexStr(sb.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				verifyKeyInfo = _retunStr;
				return _retunStr;
			}
		}

		public static void setUSERSID(long uid) {
			// Only a call made while USER_SID is 0 has any effect. Once a non-zero id is set,
			// later calls neither change it nor call SysUtil.writeAccount. Passing 0 while unset
			// stores 0 and still writes it.
			if (USER_SID == 0) {
				USER_SID = uid;
				SysUtil.writeAccount(uid);
			}
		}

		public static void setWtLoginNickName(Context c, String nickName) {
			// Same as setNickName; the name is stored under one device-wide NICK_NAME key, not per
			// account.
			setNickName(c, nickName);
		}

		public static String getLoginSid(Context c) {
				// Delegates to the TicketManager singleton; this class stores no sid of its own.
				String Sid = TicketManager.getInstance().getSid(c);
			return Sid;
		}

		public static String getLoginSKey(Context c){
				// Read from the LoginServiceHelper singleton on every call; getGtkVKey hashes this
				// value.
				String SKey  = LoginServiceHelper.getInstance().getLoginSKey(c);
			return SKey;
		}

		public static String getGtkVKey(Context c){
			// Hash of the login skey: starting from 5381, each char gives hash = hash*33 + char,
			// since (hash << 5) + hash is hash*33. Example: "a" (97) gives 5381*33 + 97 = 177670.
			// A null or empty skey returns "0" without hashing. The callers put it in the g_tk
			// parameter, so it is returned as text.
			long dwHash = 5381;
			String skey = getLoginSKey(c);
			if (TextUtils.isEmpty(skey)) {
				return "0";
			}
			for (int i = 0, len = skey.length(); i < len; ++i) {

			dwHash += (dwHash << 5) + (int) skey.charAt(i);
			}

			// The mask keeps the low 31 bits, so the text is never negative. A hash above 2^31
			// loses its upper bits; for example, 2^31 + 5 becomes 5.
			return String.valueOf(dwHash & 0x7fffffff);
		}

		
		public static String getNickName(Context c){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Returns an empty string, not null, when no nickname has been saved.
			return setting.getString(NICK_NAME, "");
		}
		
		public static void setNickName(Context c,String nn){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(NICK_NAME, nn).commit();
		}

		public static int getViewMode(Context c) {
			// An unset mode (-1), or any mode other than AimaMode_UPDOWN, maps to view mode 2.
			// Only up-down scrolling (3) maps to 1.
			int animationFlag = getAnimMode(c);
			int viewMode = 2;
			if (animationFlag == AimaMode_UPDOWN) {
				viewMode = 1;
			}
			return viewMode;
		}

		public static final String FORMAT_STYLE = "FORMAT_STYLE";

		public static int getFormatStyle(Context c) {
			// Constant.FORMAT_STYLE is a process-wide cache where -1 means not loaded. The first
			// call reads the stored style, defaulting to 1, and later calls skip the preference
			// read.
			if (Constant.FORMAT_STYLE == -1) {
				SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
				Constant.FORMAT_STYLE = setting.getInt(Config.UserConfig.FORMAT_STYLE, 1);
			}
			return Constant.FORMAT_STYLE;
		}

		public static void setFormatStyle(Context c, int level) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);

			setting.edit().putInt(Config.UserConfig.FORMAT_STYLE, level).commit();

			// Updates the cache after the write, so getFormatStyle returns the new level without
			// touching storage.
			Constant.FORMAT_STYLE = level;
		}

		public static final String USER_CONFIG_UNIQUE = "USER_CONFIG_UNIQUE";

		public static String getUserConfigUnique(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// The key is USER_CONFIG_UNIQUE plus the uin; for example, uin 1001 gives
			// USER_CONFIG_UNIQUE1001. A null uin is appended as the text null.
			return setting.getString(USER_CONFIG_UNIQUE + getDefaultAcc(c), "");
		}

		public static void setUserConfigUnique(Context c, String readerId) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(USER_CONFIG_UNIQUE + getDefaultAcc(c), readerId).commit();
		}

		public static String getTypefaceConfig(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Per-account typeface JSON; the fixed string 100000 is returned when this account has
			// none saved.
			return setting.getString(TYPEFACE_CONFIG + getDefaultAcc(c), "100000");
		}

		public static void setTypefaceConfig(Context c, String jsonConfig) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(TYPEFACE_CONFIG + getDefaultAcc(c), jsonConfig).commit();
		}

		public static final String CHM_SCALE = "CHM_SCALE";

		public static final String MENU_SETTING_REDDOT = "MENU_SETTING_REDDOT";

		public static boolean getMenuSettingReddot(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Defaults to true, so each new account sees the red dot until false is stored for it.
			return setting.getBoolean(MENU_SETTING_REDDOT + getDefaultAcc(c), true);
		}

		public static void setMenuSettingReddot(Context c, boolean isRedDot) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(MENU_SETTING_REDDOT + getDefaultAcc(c), isRedDot).commit();
		}

		public static final String MENU_SETTING_FONTSELECT_REDDOT = "MENU_SETTING_FONTSELECT_REDDOT";

		public static boolean getMenuSettingFontselectReddot(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			return setting.getBoolean(MENU_SETTING_FONTSELECT_REDDOT + getDefaultAcc(c), true);
		}

		public static void setMenuSettingFontselectReddot(Context c, boolean isRedDot) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(MENU_SETTING_FONTSELECT_REDDOT + getDefaultAcc(c), isRedDot).commit();
		}

		/**
		 * 是否需要提示用户添加公众号
		 * @param c
		 * @param bookId
		 * @return
		 */
		public static boolean isNeedNotifyAddPublicAccount(Context c, long bookId){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// One flag per book and account. For example, bookId 42 with uin 1001 reads
			// BOOK_NOTIFY_ADD_PA_DIALOG421001, which stays true until setPublicAccountNotified
			// stores false.
			return setting.getBoolean(BOOK_NOTIFY_ADD_PA_DIALOG+bookId+getDefaultAcc(c), true);
		}
		/**
		 * 记录已提示用户添加公众号
		 * @param c
		 * @param bookId
		 */
		public static void setPublicAccountNotified(Context c, long bookId){
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(BOOK_NOTIFY_ADD_PA_DIALOG+bookId+getDefaultAcc(c), false).commit();
		}


		public static final String BOOK_AUTO_PAY = "BOOK_AUTO_PAY";

		public static boolean getBookAutoPay(Context c, String bookId) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Auto-pay is off by default and is stored per book and per account.
			return setting.getBoolean(BOOK_AUTO_PAY + bookId +getDefaultAcc(c) , false);
		}

		public static void setBookAutoPay(Context c, String bookId, boolean autoPay) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(BOOK_AUTO_PAY + bookId+getDefaultAcc(c), autoPay).commit();
		}

		private static final boolean USER_DEFAULT_IS_SETTED = false;
		public static final String USER_IS_SETTED = "IS_SETTED";

		public static boolean getUserStyleIsSetted(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			return setting.getBoolean(USER_IS_SETTED, USER_DEFAULT_IS_SETTED);
		}

		public static String getDefaultAcc(Context c) {
			// The uin comes from the reader host object, not from SETTING. Every per-account key
			// in this class is built from this call, so it runs on each such read and write.
			return ReaderHostGenerator.getReaderHost().getUin(c);
		}

		public static void setDefaultAcc(Context c, String uin) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Writes the uin under DEFAULT_ACC_INDEX, one key shared by all accounts on the
			// device.
			setting.edit().putString(DEFAULT_ACC_INDEX, uin).commit();
			// 切换账号后需要重新计算verifyKeyInfo
			verifyKeyInfo = "";
		}

		public static final String DEFAULT_ACC_INDEX = "DEFAULT_ACC_INDEX";

		// Names the callers use for the account and ticket values above.
		public static String getUin(Context c) { return getDefaultAcc(c); }
		/**
		 * getUserId, getUserKey, getTimi, getQQNum and getSnum all return the same uin string from
		 * the reader host.
		 */
		public static String getUserId(Context c) { return getDefaultAcc(c); }
		public static String getUserKey(Context c) { return getDefaultAcc(c); }
		public static String getTimi(Context c) { return getDefaultAcc(c); }
		public static String getQQNum(Context c) { return getDefaultAcc(c); }
		public static String getSnum(Context c) { return getDefaultAcc(c); }
		public static void setUin(Context c, String uin) { setDefaultAcc(c, uin); }
		public static void setNickname(Context c, String nn) { setNickName(c, nn); }
		/**
		 * Returns the uin parsed as a long through getUSERSID, not the TicketManager sid that
		 * getLoginSid returns.
		 */
		public static long getSid(Context c) { return getUSERSID(c); }
		public static String getSkey(Context c) { return getLoginSKey(c); }
		/**
		 * The vkey is read straight from TicketManager; nothing in this class stores it.
		 */
		public static String getVkey(Context c) { return TicketManager.getInstance().getVkey(c); }
		public static String getGtk(Context c) { return getGtkVKey(c); }
		public static String getUa() { return getUA(); }
		public static String getUserAgent() { return getUA(); }
		/**
		 * Forwards to the hash builder above, so it follows the same cache and reset rules.
		 */
		public static String getSafeKey(Context c) { return getSafeVerifyInfo(c); }
		/**
		 * Returns the device id from getIMEI, or its Build-based fallback.
		 */
		public static String getQimei(Context c) { return getIMEI(c); }

		// Names the callers use for the settings below.
		public static boolean isFullScreen(Context c) { return getReadFullScreen(c); }
		public static boolean isVolumeKeyTurnPage(Context c) { return getVolumeKeyTurnPage(c); }
		/**
		 * Returns the raw ANIM_MODE value, -1 when unset, not the 1 or 2 that getViewMode derives.
		 */
		public static int getPageTurnMode(Context c) { return getAnimMode(c); }
		public static void setPageTurnMode(Context c, int mode) { setAnimMode(c, mode); }
		/**
		 * Reads the stored ORICATION_TYPE (default 1), not the in-memory oricationType field.
		 */
		public static int getSavedOrientation(Context c) { return getOritationType(c); }
		/**
		 * Writes false, so isShowUpDownHelp returns false from then on.
		 */
		public static void markUpDownHelpShown(Context c) { setIsShowUpDownHelp(c); }
		/**
		 * Both tab setters store the per-account selection that getTabUserRecord reads back.
		 */
		public static void setLastTab(Context c, int tab) { setTabUserRecord(c, tab); }
		public static void setLastTabIndex(Context c, int tab) { setTabUserRecord(c, tab); }
		public static String getDiscoverUrl(Context c) { return getWebTabDiscoverUrl(c); }
		public static boolean isPublicAccountFollowed(Context c) { return getIsAlreadyFollowPublic(c); }
		public static void setPublicAccountFollowed(Context c, boolean followed) { setIsAlreadyFollowPublic(c, followed); }
		public static boolean isFollowDialogEnabled(Context c) { return getIsShowPublicDialog(c); }
		public static int getFollowSwitch(Context c) { return getUserBookUniteFollow(c); }
		/** 书架tab上的角标: 有新内容的书的数目 */
		public static int getShelfBadgeCount(Context c) { return getRedPointNum(c); }
		/**
		 * setShelfBadgeCount and setNewContentCount go through setRedPointNum. That method adds a
		 * positive count to the stored one and clears the count for 0 or less, rather than
		 * overwriting it.
		 */
		public static void setShelfBadgeCount(Context c, int count) { setRedPointNum(c, count); }
		public static void setNewContentCount(Context c, int count) { setRedPointNum(c, count); }
		public static String getTypefaceInfo(Context c) { return getTypefaceConfig(c); }
		public static void setTypefaceInfo(Context c, String json) { setTypefaceConfig(c, json); }
		public static void setFirstPayText(Context c, String text) { setUserFirstPayText(c, text); }
		/**
		 * Sets the same IS_UPDATE_OFFLINE flag that needClearCache reads through isUpdateOffline.
		 */
		public static void setOfflineAssetUpdated(Context c, boolean updated) { setUpdatedOffline(c, updated); }
		/** 阅读页设置菜单上的红点 */
		public static boolean isRedTouchShown(Context c) { return getMenuSettingReddot(c); }
		/**
		 * Writes the per-account red-dot flag that isRedTouchShown and getMenuSettingReddot read.
		 */
		public static void setRedTouchShown(Context c, boolean shown) { setMenuSettingReddot(c, shown); }

		// 阅读页广告的配置: 服务器下发后保存, ReaderAdManager 创建时读取
		public static final String AD_ENABLED = "AD_ENABLED";
		public static final String AD_BOOK_IDS = "AD_BOOK_IDS";
		public static final String AD_SHOW_INTERVAL = "AD_SHOW_INTERVAL";
		public static final String AD_FREQUENCY_INTERVAL = "AD_FREQUENCY_INTERVAL";

		private static SharedPreferences adSetting() {
			// Uses the application instance instead of a passed Context, so the ad accessors take
			// no argument yet still open the same SETTING file.
			return ReaderApplication.getInstance().getSharedPreferences(SETTING, 0);
		}

		public static boolean getAdEnabled() {
			// Ads stay off until saveAdEnabled stores true.
			return adSetting().getBoolean(AD_ENABLED, false);
		}

		public static void saveAdEnabled(boolean enabled) {
			adSetting().edit().putBoolean(AD_ENABLED, enabled).commit();
		}

		/**
		 * 有广告的书, 保存为逗号分隔的书号
		 */
		public static List<String> getAdBookIds() {
			// Book ids are kept as one comma-joined string.
			String ids = adSetting().getString(AD_BOOK_IDS, "");
			List<String> list = new ArrayList<String>();
			// The length check matters: "".split(",") would give one empty id, so with nothing
			// saved the list is empty instead. "12,34" gives [12, 34], and because split drops
			// trailing empty parts, "12," gives [12].
			if (ids.length() > 0) {
				// The result is a fresh ArrayList, so callers may add or remove items without
				// affecting storage.
				list.addAll(Arrays.asList(ids.split(",")));
			}
			return list;
		}

		public static void saveAdBookIds(List<String> ids) {
			// Joins with commas, the reverse of getAdBookIds. An empty list saves an empty string,
			// which reads back as an empty list.
			adSetting().edit().putString(AD_BOOK_IDS, TextUtils.join(",", ids)).commit();
		}

		/** 每隔几页出一次广告 */
		public static int getAdShowInterval() {
			// Both intervals default to 3 when no value has been saved.
			return adSetting().getInt(AD_SHOW_INTERVAL, 3);
		}

		/** 每隔几章出一次广告 */
		public static int getAdFrequencyInterval() {
			return adSetting().getInt(AD_FREQUENCY_INTERVAL, 3);
		}

		public static void saveAdInterval(int showInterval, int frequencyInterval) {
			// Both intervals are written in one edit and one commit.
			adSetting().edit().putInt(AD_SHOW_INTERVAL, showInterval).putInt(AD_FREQUENCY_INTERVAL, frequencyInterval).commit();
		}

		/** 离线书城页更新后要清一次网页缓存: 即 setUpdatedOffline 记下的离线更新 */
		public static boolean needClearCache(Context c) { return isUpdateOffline(c); }
		public static void setNeedClearCache(Context c, boolean need) { setUpdatedOffline(c, need); }
		/** 关注公众号的对话框下次是否还弹 (对话框里没勾选时为 true) */
		public static void setFollowState(Context c, boolean showAgain) { setIsShowPublicDialog(c, showAgain); }

		public static final String FOLLOW_TIP_FLAG = "FOLLOW_TIP_FLAG";

		/**
		 * 该公众号的关注提示还没出过, 每个帐号每个公众号一次
		 */
		public static boolean getFollowTipFlag(Context c, long puin) {
			// One flag per public account and per uin, true until clearFollowTipFlag stores false.
			// For example, puin 77 with uin 1001 uses FOLLOW_TIP_FLAG771001.
			return c.getSharedPreferences(SETTING, 0).getBoolean(FOLLOW_TIP_FLAG + puin + getDefaultAcc(c), true);
		}

		public static void clearFollowTipFlag(Context c, long puin) {
			c.getSharedPreferences(SETTING, 0).edit().putBoolean(FOLLOW_TIP_FLAG + puin + getDefaultAcc(c), false).commit();
		}

		public static final String USER_CONFIG = "USER_CONFIG";

		/**
		 * 阅读设置(UserConfigEntity)的JSON, 每个帐号一份; 没有时为空串
		 */
		public static String getUserConfig(Context c) {
			// Each uin has its own JSON under USER_CONFIG plus the uin.
			return c.getSharedPreferences(SETTING, 0).getString(USER_CONFIG + getDefaultAcc(c), "");
		}

		public static void setUserConfig(Context c, String json) {
			c.getSharedPreferences(SETTING, 0).edit().putString(USER_CONFIG + getDefaultAcc(c), json).commit();
		}

		public static final String DOWNLOAD_INTERRUPTED = "DOWNLOAD_INTERRUPTED";

		/**
		 * 安装包下载暂停时只有临时文件: 书城页再打开时继续下载
		 */
		public static boolean isDownloadInterrupted(Context c) {
			// A device-wide flag, false unless a download has been marked as interrupted.
			return c.getSharedPreferences(SETTING, 0).getBoolean(DOWNLOAD_INTERRUPTED, false);
		}

		public static void setDownloadInterrupted(Context c, boolean interrupted) {
			c.getSharedPreferences(SETTING, 0).edit().putBoolean(DOWNLOAD_INTERRUPTED, interrupted).commit();
		}

		/** 同 setDownloadInterrupted (FileTaskManager 开始下载时清掉) */
		public static void setFlag(Context c, boolean interrupted) { setDownloadInterrupted(c, interrupted); }

		public static final String ACCOUNT_NEW = "ACCOUNT_NEW";

		/** 书城帐号tab上的"新"标记 (选中该tab时清掉), 每个帐号一份 */
		public static boolean hasAccountNew(Context c) {
			// False by default, so the mark appears only after setAccountNew stores true for this
			// uin.
			return c.getSharedPreferences(SETTING, 0).getBoolean(ACCOUNT_NEW + getDefaultAcc(c), false);
		}

		public static void setAccountNew(Context c, boolean hasNew) {
			c.getSharedPreferences(SETTING, 0).edit().putBoolean(ACCOUNT_NEW + getDefaultAcc(c), hasNew).commit();
		}

		public static final String QBOSS_RESPONSE = "QBOSS_RESPONSE";

		/**
		 * 某个广告位(boardId)上次的 QBoss 回包文字, 每个帐号一份; 没有时为空串
		 */
		public static String getQBossResponse(Context c, String boardId) {
			// The key joins the prefix, boardId and uin in that order; a null boardId is appended
			// as the text null.
			return c.getSharedPreferences(SETTING, 0).getString(QBOSS_RESPONSE + boardId + getDefaultAcc(c), "");
		}

		public static void saveQBossResponse(Context c, String response, String boardId) {
			c.getSharedPreferences(SETTING, 0).edit().putString(QBOSS_RESPONSE + boardId + getDefaultAcc(c), response).commit();
		}

		public static final String CLOUD_USER_ID = "CLOUD_USER_ID";
		public static final String HAS_CLOUD_BOOKS = "HAS_CLOUD_BOOKS";

		/** 云书架回包里的用户id */
		public static void setCloudUserId(Context c, long userId) {
			// Stored as a long under a per-uin key.
			c.getSharedPreferences(SETTING, 0).edit().putLong(CLOUD_USER_ID + getDefaultAcc(c), userId).commit();
		}

		/** 云书架上有过书 */
		public static boolean hasCloudBooks(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(HAS_CLOUD_BOOKS + getDefaultAcc(c), false);
		}

		public static void setHasCloudBooks(Context c, boolean has) {
			c.getSharedPreferences(SETTING, 0).edit().putBoolean(HAS_CLOUD_BOOKS + getDefaultAcc(c), has).commit();
		}

		public static final String ACCOUNT_USER_NAME = "ACCOUNT_USER_NAME";

		public static String getUserName(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Device-wide, unlike most account values here: switching uin keeps the name that was
			// last stored.
			return setting.getString(ACCOUNT_USER_NAME, "");
		}

		public static void setUserName(Context c, String name) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putString(ACCOUNT_USER_NAME, name).commit();
		}

		// 默认文字色
		private static final int USER_DEFALUT_TEXT_CLOLOR = 0xff003c4b;
		// 默认背景色
		private static final int USER_DEFALUT_BG_CLOLOR = 0xffb5c0a7;

		public static final String ACCOUNT_UIN = "ACCOUNT_UIN";

		public static final int MAX_COLOR_TIMES = 3;
		public static final String USER_COLOR_TOAST_TIMES = "USER_COLOR_TOAST_TIMES";
		/**
		 * In-memory copy that addColorTimes reloads from storage on each call; getColorTimes
		 * always reads storage instead.
		 */
		public static int colorTimes = 0;

		public static int getColorTimes(Context c) {
			return c.getSharedPreferences(SETTING, 0).getInt(Config.UserConfig.USER_COLOR_TOAST_TIMES, 0);
		}

		public static void addColorTimes(Context c) {
			// Loads the stored count into the in-memory counter, then increments it up to
			// MAX_COLOR_TIMES (3). Each increment overwrites the stored count with that counter.
			colorTimes = getColorTimes(c);
			if (colorTimes < MAX_COLOR_TIMES) {
				colorTimes++;
				SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
				setting.edit().putInt(USER_COLOR_TOAST_TIMES, colorTimes).commit();
			}
		}

		public static final int MAX_SCROLLING_TIMES = 3;
		public static final String USER_SCROLL_TOAST_TIMES = "USER_SCROLL_TOAST_TIMES";
		public static int scrollingTimes = 0;

		public static int getScrollingTimes(Context c) {
			return c.getSharedPreferences(SETTING, 0).getInt(Config.UserConfig.USER_SCROLL_TOAST_TIMES, 0);
		}

		public static void addScrollingTimes(Context c) {
			// Same capped counter as addColorTimes, for the scrolling tip: stored 0, 1 and 2
			// become 1, 2 and 3, and at 3 nothing is written.
			scrollingTimes = getScrollingTimes(c);
			if (scrollingTimes < MAX_SCROLLING_TIMES) {
				scrollingTimes++;
				SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
				setting.edit().putInt(USER_SCROLL_TOAST_TIMES, scrollingTimes).commit();
			}
		}

		public static final String UPLOAD_TIME = "UPLOAD_TIME";

		public static long getUploadTime(Context c) {
			// -1 marks that no upload time has been saved.
			return c.getSharedPreferences(SETTING, 0).getLong(UserConfig.UPLOAD_TIME, -1l);
		}

		public static void setUploadTime(Context c, long upTime) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putLong(UPLOAD_TIME, upTime).commit();
		}

		public static final String USE_NUM = "USE_NUM";

		public static int getUseNum(Context c) {
			return c.getSharedPreferences(SETTING, 0).getInt(UserConfig.USE_NUM, 0);
		}

		public static void setUseNum(Context c, int useNum) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(UserConfig.USE_NUM, useNum).commit();
		}

		public static final String ORICATION_TYPE = "ORICATION_TYPE";
		public static final String PDF_ORICATION_TYPE = "PDF_ORICATION_TYPE";
		/** 是否锁定方向 */
		public static volatile boolean isOritationLock = true;

		/** 方向类型 */
		public static volatile int oricationType = 4;

		public static int getOritationType(Context c) {
			// Defaults to 1 when unset. This stored value is separate from the volatile
			// oricationType field, which starts at 4 and is not touched by these accessors.
			return c.getSharedPreferences(SETTING, 0).getInt(ORICATION_TYPE, 1);
		}

		public static void setOritationType(Context c, int orication) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(ORICATION_TYPE, orication).commit();
		}

		public static final String BRIGHTNESS_HAS_TIP = "BRIGHTNESS_HAS_TIP";

		public static boolean getHasShowBrightTip(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(BRIGHTNESS_HAS_TIP, false);
		}

		public static void setHasShowBrightTip(Context c, boolean has) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(BRIGHTNESS_HAS_TIP, has).commit();
		}

		/** 默认阅读动画 */
		public static final String ANIM_MODE = "ANIM_MODE";
		/**
		 * Values stored by setAnimMode; getViewMode treats only 3 specially.
		 */
		public static final int AimaMode_TURNPAGE = 2;// 翻页
		public static final int AimaMode_UPDOWN = 3;// 上下
		public static final int AimaMode_SLIDE = 1;// 平移
		public static final int AimaMode_NONE = 0;// 无

		public static int getAnimMode(Context c) {
			// -1 means no mode has been chosen and matches none of the four constants, so callers
			// must supply their own default.
			return c.getSharedPreferences(SETTING, 0).getInt(ANIM_MODE, -1);
		}

		public static void setAnimMode(Context c, int am) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(ANIM_MODE, am).commit();
		}

		public static final String IS_AUTOREAD = "AUTOREAD";

		public static boolean getIsAutoRead(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(IS_AUTOREAD, false);
		}

		public static void setAutoRead(Context c, boolean ar) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_AUTOREAD, ar).commit();
		}

		public static final String IS_DOUBLE_PAGE = "DOUBLE_PAGE";

		public static boolean getIsDoublePage(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(IS_DOUBLE_PAGE, false);
		}

		public static void setDoublePage(Context c, boolean is) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_DOUBLE_PAGE, is).commit();
		}

		public static final String IS_BRIGHTNESS = "BRIGHTNESS";

		public static boolean getIsBrightness(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(IS_BRIGHTNESS, false);
		}

		public static void setBrightness(Context c, boolean is) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_BRIGHTNESS, is).commit();
		}

		public static final String SCREEN_PROTECT_TIME = "SCREEN_PROTECT";

		public static int getScreenProtectTime(Context c) {
			return c.getSharedPreferences(SETTING, 0).getInt(SCREEN_PROTECT_TIME, 5); // 默认5分钟
		}

		public static void setScreenProtectTime(Context c, int sp) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(SCREEN_PROTECT_TIME, sp).commit();
		}

		// 更新功能引导
		public static final int NEW_BASE = 0;
		/**
		 * Each NEW_ flag is a distinct bit, so several can share the int stored under
		 * NEW_FEATURES. For example, NEW_PROFILE_NOTE (1) with NEW_PLUGIN (16) gives 17, and
		 * features & NEW_PLUGIN tests one flag.
		 */
		public static final int NEW_PROFILE_NOTE = 0x1;
		public static final int NEW_PROFILE_BUY = 0x1 << 1;
		public static final int NEW_RECHARGE = 0x1 << 2;
		public static final int NEW_QQDISK = 0x1 << 3;
		public static final int NEW_PLUGIN = 0x1 << 4;

		/** 应用推荐 */
		public static final int NEW_APP_RECOMMENDATION = 0x1 << 6;

		/** 个人版本图标 */
		public static final int NEW_TAB_PERSONAL = 0x1 << 5;

		public static final String NEW_FEATURES = "NEW_FEATURES";//按位存储新功能标志

		/**
		 * Overwrites the whole bit set. To add one flag, read getNewFeatures, OR the bit in, then
		 * store the result.
		 */
		public static void setNewFeatures(Context c, int features) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(NEW_FEATURES, features).commit();
		}

		public static int getNewFeatures(Context c) {
			// 0 means no feature flag is set.
			return c.getSharedPreferences(SETTING, 0).getInt(NEW_FEATURES, 0);
		}

		// 声音键翻页
		public static final String READ_TURN_PAGE_VOLUME_KEY = "VOLUMETURNPAGE";

		public static boolean getVolumeKeyTurnPage(Context c) {
			// Volume-key page turning is on by default, while left-press turning defaults to off.
			return c.getSharedPreferences(SETTING, 0).getBoolean(READ_TURN_PAGE_VOLUME_KEY, true);
		}

		public static void setVolumeKeyTurnPage(Context c, boolean on) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(READ_TURN_PAGE_VOLUME_KEY, on).commit();
		}

		// 左键翻页
		public static final String READ_TURN_PAGE_PRESS_LEFT = "PRESSLEFT";

		public static boolean getPressLeftTurnPage(Context c) {
			return c.getSharedPreferences(SETTING, 0).getBoolean(READ_TURN_PAGE_PRESS_LEFT, false);
		}

		public static void setPressLeftTurnPage(Context c, boolean on) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(READ_TURN_PAGE_PRESS_LEFT, on).commit();
		}

		// 全屏显示
		public static final String READ_FULLSCREEN = "READFULLSCREEN";

		public static boolean getReadFullScreen(Context c) {
			// Full screen defaults to on.
			return c.getSharedPreferences(SETTING, 0).getBoolean(READ_FULLSCREEN, true);
		}

		public static void setReadFullScreen(Context c, boolean on) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(READ_FULLSCREEN, on).commit();
		}

		// 新用户引导过夜间模式Tip
		public static final String NEW_USER_TIP_NIGHTMODE = "nightmodetip";

		public static boolean getNeedTipNightMode(Context c) {
			// Stays true until setNeedTipNightMode stores false, so a fresh install shows the tip.
			return c.getSharedPreferences(SETTING, 0).getBoolean(NEW_USER_TIP_NIGHTMODE, true);
		}

		public static void setNeedTipNightMode(Context c, boolean on) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(NEW_USER_TIP_NIGHTMODE, on).commit();
		}

		// 应用启动次数
		public static int getAppStartoverTime(Context c) {
			// The start count reads as 1 when nothing is stored.
			return c.getSharedPreferences(SETTING, 0).getInt(APP_STARTOVER_TIME, 1);
		}

		public static void addAppStartoverTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// On a fresh install, the first call reads the default 1 and stores 2.
			int startTime = setting.getInt(APP_STARTOVER_TIME, 1) + 1;
			setting.edit().putInt(APP_STARTOVER_TIME, startTime).commit();
		}

		public static void ClearAppStartoverTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Resets to 1, the same value an unset count reads as.
			setting.edit().putInt(APP_STARTOVER_TIME, 1).commit();
		}

		// 帮助文档首次标记教程
		public static final String HELP_FIRSTTIME_MARKTEACH = "helpmarkteach";

		public static final String SOSO_LAW_ACCEPT = "soslaw";

		// 帮助文档首次问答
		public static final String HELP_FIRSTTIME_QQ_RETURN_PREFIX = "helpqqreturn";

		public static boolean isHelpQQReturnFirstTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// Per-account flag, true until setIsHelpQQReturnFirstTimeFalse stores false.
			return setting.getBoolean(HELP_FIRSTTIME_QQ_RETURN_PREFIX + getDefaultAcc(c), true);
		}

		/** 用过这种格式的问答了 */
		public static void setIsHelpQQReturnFirstTimeFalse(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(HELP_FIRSTTIME_QQ_RETURN_PREFIX + getDefaultAcc(c), false).commit();
		}

		// 云中书
		// 更新时间
		public static final String CLOUD_LIST_UPDATE_TIME = "cloud_update_time";
		public static final String CLOUD_LIST_FIRST_ENTER = "cloud_first_update";

		/**
		 * 云书架列表是否已按版本0取过一次, 每个帐号分别记录
		 */
		public static boolean isCloudListInitialized(Context c) {
			// False for any uin that has never been marked.
			return c.getSharedPreferences(SETTING, 0).getBoolean(CLOUD_LIST_FIRST_ENTER + getDefaultAcc(c), false);
		}

		public static void setCloudListInitialized(Context c, boolean initialized) {
			c.getSharedPreferences(SETTING, 0).edit().putBoolean(CLOUD_LIST_FIRST_ENTER + getDefaultAcc(c), initialized).commit();
		}

		public static final String CLOUD_VERSION = "cloud_version";
		public static final String GIFT_VERSION = "gift_version";

		public static void setCloudVersion(Context c, long cloudVersion) {
			// Cloud and gift versions are kept by CloudVersionFileUtil, not in SETTING, and these
			// calls do not key them by uin.
			CloudVersionFileUtil.addCloudVersion(cloudVersion);

		}

		/**
		 * 获取云中书版本号
		 *
		 * @param c
		 * @return
		 */
		public static long getCloudVersion(Context c) {
			return CloudVersionFileUtil.getCloudVersion();
		}


		/**
		 * 设置gift版本号
		 *
		 * @param c
		 * @param cloudVersion
		 */
		public static void seGiftVersion(Context c, long cloudVersion) {
			CloudVersionFileUtil.addGiftVersion(cloudVersion);

		}

		/**
		 * 获取gift版本号
		 *
		 * @param c
		 * @return
		 */
		public static long getGiftVersion(Context c) {
			return CloudVersionFileUtil.getGiftVersion();

		}


		public static long getCloudListUpdateTime(Context c) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			// The first read with nothing stored saves the current time and returns it. Later
			// reads give that same moment until setCloudListUpdateTime changes it.
			long PreferenceValue = setting.getLong(CLOUD_LIST_UPDATE_TIME, -1l);
			if (PreferenceValue == -1l) {
				PreferenceValue = System.currentTimeMillis();
				setting.edit().putLong(CLOUD_LIST_UPDATE_TIME, PreferenceValue).commit();
			}
			return PreferenceValue;
		}

		public static void setCloudListUpdateTime(Context c, long time) {
			SharedPreferences setting = c.getSharedPreferences(SETTING, 0);
			setting.edit().putLong(CLOUD_LIST_UPDATE_TIME, time).commit();
		}

		/**
		 * 获取红点数目
		 *
		 * @param context
		 * @return
		 */
		public static int getRedPointNum(Context context) {
			return context.getSharedPreferences(SETTING, 0).getInt(NUM_OF_RED_POINT, 0);
		}

		/**
		 * 增加红点数目，num不大于0时清零
		 *
		 * @param context
		 * @param num
		 */
		public static void setRedPointNum(Context context, int num) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// A num of 0 or less clears the count to 0 without sending a broadcast.
			if (num <= 0) {
				setting.edit().putInt(NUM_OF_RED_POINT, 0).commit();
			} else {
				// A positive num is added to the stored count; for example, stored 2 with num 3
				// becomes 5.
				int temp = getRedPointNum(context) + num;
				setting.edit().putInt(NUM_OF_RED_POINT, temp).commit();
				// A broadcast on the application context then announces the change; it is sent
				// only on this branch, where the count grew.
				Intent intent = new Intent(Constant.BROADCASTRECEIVER_RED_POINT_COUNT_CHANGE);
				context.getApplicationContext().sendBroadcast(intent);
			}
		}

		/**
		 * 设置是否离线更新
		 *
		 * @param context
		 * @param isUpdate
		 */
		public static void setUpdatedOffline(Context context, boolean isUpdate) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_UPDATE_OFFLINE, isUpdate).commit();
		}

		public static boolean isUpdateOffline(Context context) {
			// False until setUpdatedOffline stores true.
			return context.getSharedPreferences(SETTING, 0).getBoolean(IS_UPDATE_OFFLINE, false);
		}

		public static void setIsShowPublicDialog(Context context, boolean isShow) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_SHOW_FOLLOW_PUBLIC, isShow).commit();
		}

		public static boolean getIsShowPublicDialog(Context context) {
			// The follow dialog shows by default, while the already-followed flag defaults to
			// false.
			return context.getSharedPreferences(SETTING, 0).getBoolean(IS_SHOW_FOLLOW_PUBLIC, true);
		}

		public static void setIsAlreadyFollowPublic(Context context, boolean already) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_ALREADY_FOLLOW_PUBLIC, already).commit();
		}

		public static boolean getIsAlreadyFollowPublic(Context context) {
			return context.getSharedPreferences(SETTING, 0).getBoolean(IS_ALREADY_FOLLOW_PUBLIC, false);
		}



		public static final String IS_UPDATE_TO_NEW_WEBCONTENT = "IS_UPDATE_TO_NEW_WEBCONTENT";

		public static void setIsUpdateToNewWebcontent(Context context, boolean isUpdated) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_UPDATE_TO_NEW_WEBCONTENT, isUpdated).commit();
		}

		public static boolean getIsUpdateToNewWebcontent(Context context) {
			return context.getSharedPreferences(SETTING, 0).getBoolean(IS_UPDATE_TO_NEW_WEBCONTENT, false);
		}

		public static void setQQVersion(Context context, String version) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putString(QQ_VERSION, version).commit();
		}

		public static String getQQVersion(Context context) {
			// Returns the string 0 when no version has been saved.
			return context.getSharedPreferences(SETTING, 0).getString(QQ_VERSION, "0");
		}




		public static final String QQ_VIP_LEVEL = "QQ_VIP_LEVEL";

		public static void setQQVIPLevel(Context context, int vipLevel) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(QQ_VIP_LEVEL, vipLevel).commit();
		}

		public static int getQQVIPLevel(Context context) {
			return context.getSharedPreferences(SETTING, 0).getInt(QQ_VIP_LEVEL, 0);
		}

		public static final String SHOW_FINGER_GUIDE = "SHOW_FINGER_GUIDE";
		/**
		 * Cache of SHOW_FINGER_GUIDE: -1 means not loaded yet, 1 means show the guide, and 0 means
		 * closed.
		 */
		private static int isShowFinger = -1;




		public static boolean isShowFingerGuide(Context context) {
			// Only the first call reads storage, defaulting to 1; later calls use the cached
			// value.
			if (isShowFinger == -1) {
				isShowFinger = context.getSharedPreferences(SETTING, 0).getInt(SHOW_FINGER_GUIDE, 1);

			}
			// Any cached value other than 1 means the guide is not shown.
			return isShowFinger != 1 ? false : true;
		}

		public static void closeFingerGuide(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Writes 0 and updates the cache, so isShowFingerGuide returns false right away.
			setting.edit().putInt(SHOW_FINGER_GUIDE, 0).commit();
			isShowFinger = 0;
		}

		/**
		 * 记录在线阅读用户类型
		 */
		public static final String WEBUSER_RECORD = "WEBUSER_RECORD";

		/**
		 * 添加在线阅读用户类型，每个uin只保留一个
		 *
		 * @param context
		 * @param usert
		 */
		public static void setWebUserRecord(Context context, int usert) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// One value per uin; a later call for the same uin replaces it.
			setting.edit().putInt(WEBUSER_RECORD + getDefaultAcc(context), usert).commit();
		}

		/**
		 * 获取在线阅读用户类型
		 *
		 * @param context
		 * @return
		 */
		public static int getWebUserRecord(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns 0 when this uin has no record.
			return setting.getInt(WEBUSER_RECORD + getDefaultAcc(context), 0);
		}

		/**
		 * 控制套餐是否显示，初值是0
		 *
		 * @param context
		 * @param flag
		 */
		public static void setShowopenVip(Context context, int flag) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(SHOWOPENVIP, flag).commit();
		}

		public static int getShowopenVip(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns 0 when nothing has been set.
			return setting.getInt(SHOWOPENVIP, 0);
		}

		public static final String LAST_RECOMMEND_TIME = "LAST_RECOMMEND_TIME";

		public static void setLastRecommendTime(Context context, long recommendTime) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putLong(LAST_RECOMMEND_TIME, recommendTime).commit();
		}

		public static long getLastRecommendTime(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns 0 when no recommendation time has been stored.
			return setting.getLong(LAST_RECOMMEND_TIME, 0);
		}

		/**
		 * 标志是否从别处到达书城
		 */
		public static final String IS_BACK_BOOKSTORE = "is_back_bookstore";

		public static void setIsBackBookstoreFlag(Context context, boolean isBackBookStore) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_BACK_BOOKSTORE, isBackBookStore).commit();
		}

		public static boolean getIsBackBookstoreFlag(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			return setting.getBoolean(IS_BACK_BOOKSTORE, false);
		}

		/**
		 * 记录tab里面选择的标签,和登录的qq账号对应.每天只有第一次记录(6:00 以后算是使用了)
		 */
		public static final String TAB_RECORD_SELECT = "TAB_RECORD_SELECT";
		public static final String TAB_RECORD_TIME = "TAB_RECORD_TIME";

		/**
		 * Writes only the selection; the check time read by getTabUserRecord is stamped by that
		 * getter itself.
		 */
		public static void setTabUserRecord(Context context, int select) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(TAB_RECORD_SELECT + getDefaultAcc(context), select).commit();


		}

		public static int getTabUserRecord(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Time of the last daily stamp for this uin. When none is stored it is 0, which falls
			// on the epoch date and so differs from today's date.
			long lasttime = setting.getLong(TAB_RECORD_TIME + getDefaultAcc(context), 0);
			long currtime = System.currentTimeMillis();
			// lastDay holds the current hour from Utility.getCurrentHours, not a day.
			int lastDay = Integer.valueOf(Utility.getCurrentHours(currtime));
			// On the first call of a new day at or after hour 6, the time is stamped and the
			// default 1 is returned, ignoring the saved selection. Before hour 6, or on later
			// calls the same day, the saved selection is returned (1 if none). For example, with a
			// stamp from yesterday, a call at 07:00 returns 1 and a call at 08:00 returns the
			// saved tab.
			if (!Utility.getDate(lasttime).equals(Utility.getDate(currtime)) && lastDay >= 6) {
				setting.edit().putLong(TAB_RECORD_TIME + getDefaultAcc(context), System.currentTimeMillis()).commit();
			} else {
				return setting.getInt(TAB_RECORD_SELECT + getDefaultAcc(context), 1);
			}
			return 1;

		}

		public static final String TITLE_TAB_RECORD_SELECT = "TITLE_TAB_RECORD_SELECT";
		public static final String TITLE_TAB_RECORD_TIME = "TITLE_TAB_RECORD_TIME";

		/**
		 * 记录标题tab里面选择的标签,和登录的qq账号对应.每天只有第一次记录(6:00 以后算是使用了)
		 */
		public static void setTitleTabUserRecord(Context context, int select) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(TITLE_TAB_RECORD_SELECT + getDefaultAcc(context), select).commit();

		}

		public static int getTitleTabUserRecord(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Same daily rule as getTabUserRecord, with its own keys but a default of -1: the
			// first call of a new day from hour 6 stamps the time and returns -1.
			long lasttime = setting.getLong(TITLE_TAB_RECORD_TIME + getDefaultAcc(context), 0);
			long currtime = System.currentTimeMillis();
			int lastDay = Integer.valueOf(Utility.getCurrentHours(currtime));
			if (!Utility.getDate(lasttime).equals(Utility.getDate(currtime)) && lastDay >= 6) {
				setting.edit().putLong(TITLE_TAB_RECORD_TIME + getDefaultAcc(context), System.currentTimeMillis()).commit();
			} else {
				return setting.getInt(TITLE_TAB_RECORD_SELECT + getDefaultAcc(context), -1);
			}
			return -1;

		}

		/**
		 * 记录vip标志
		 */
		public static final String BOOK_VIP = "BOOK_VIP";

		public static void setBookVip(Context context, boolean vip) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(BOOK_VIP+getDefaultAcc(context), vip).commit();
		}

		public static boolean getBookVip(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Per-uin flag, false by default.
			return setting.getBoolean(BOOK_VIP+getDefaultAcc(context), false);
		}

		/**
		 * 记录vip等级
		 */
		public static final String BOOK_VIP_LEVEL = "VIP_LEVEL";

		public static void setVipLevel(Context context, int vipLevel) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(BOOK_VIP_LEVEL+getDefaultAcc(context), vipLevel).commit();
		}

		public static int getVipLevel(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			return setting.getInt(BOOK_VIP_LEVEL+getDefaultAcc(context), 0);
		}

		public static final String IS_SEND_VIP = "IS_SEND_VIP";

		public static final String IS_NEW_USER = "is_new_user";

		/**
		 * 记录用户是否是新用户
		 */
		public static void setIsNewUser(Context context, boolean isNewUser) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putBoolean(IS_NEW_USER, isNewUser).commit();
		}

		public static boolean getIsNewUser(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Device-wide and true by default, so a fresh install counts as a new user until false
			// is stored.
			return setting.getBoolean(IS_NEW_USER, true);

		}

		public static final String USER_TYPE = "user_type";

		/**
		 * 记录用户类型，未记录时为-1
		 */
		public static void setUserType(Context context, int userType) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(USER_TYPE + getDefaultAcc(context), userType).commit();
		}

		public static int getUserType(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns -1 when this uin has no type saved.
			return setting.getInt(USER_TYPE + getDefaultAcc(context), -1);
		}

		public static final String USER_FIRST_PAY_TEXT = "user_first_pay_text";
		public static final String USER_FIRST_PAY_DETAIL_TEXT = "user_first_pay_detail_text";

		/**
		 * 记录上次点击购买按钮时候获取的文字
		 */
		public static void setUserFirstPayText(Context context, String text) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putString(USER_FIRST_PAY_TEXT + getDefaultAcc(context), text).commit();
		}

		public static String getUserFirstPayText(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns an empty string when this uin has no text saved.
			return setting.getString(USER_FIRST_PAY_TEXT + getDefaultAcc(context), "");
		}

		public static final String USER_FIRST_PAY_SHORT_TEXT = "user_first_pay_short_text";

		/**
		 * 记录第一次点击购买阅读时的按钮短文字
		 */
		public static void setUserFirstPayShortText(Context context, String text) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putString(USER_FIRST_PAY_SHORT_TEXT + getDefaultAcc(context), text).commit();
		}

		public static String getUserFirstPayShortText(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			return setting.getString(USER_FIRST_PAY_SHORT_TEXT + getDefaultAcc(context), "");
		}

		public static final String USER_BOOK_UNITE_FOLLOW = "book_unite_follow";

		/**
		 * 记录图书是否联合关注过
		 */
		public static void setUserBookUniteFollow(Context context, int unite_follow) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putInt(USER_BOOK_UNITE_FOLLOW + getDefaultAcc(context), unite_follow).commit();
		}

		public static int getUserBookUniteFollow(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Returns 0 when this uin has no record.
			return setting.getInt(USER_BOOK_UNITE_FOLLOW + getDefaultAcc(context), 0);
		}

		public static final String USER_AUTO_POP_UP_PAY_TIME = "user_auto_pop_up_pay_time";

		/**
		 * 记录自动弹出订阅确认的时间
		 * @param context
		 * @param time
		 */
		public static void setUserAutoPopUpPayText(Context context, String time) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			setting.edit().putString(USER_AUTO_POP_UP_PAY_TIME + getDefaultAcc(context), time).commit();
		}

		public static String getUserAutoPopUpPayText(Context context) {
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// The time is kept as a string under the per-uin key and is empty when unset.
			return setting.getString(USER_AUTO_POP_UP_PAY_TIME + getDefaultAcc(context), "");
		}

		/**************************************** 用户首次下拉书架标志 ********************************************/
		public static final String USER_FIRST_PULL_BOOKSHELF = "user_first_pull_bookshelf";

		/**
		 * 是否首次下拉书架
		 */
		public static boolean getUserFirstPullBookshelf(Context context) {
			boolean isPullBookshelf = false;
			// A null context returns false instead of throwing.
			if (context != null) {
				SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
				isPullBookshelf = setting.getBoolean(USER_FIRST_PULL_BOOKSHELF + getDefaultAcc(context), false);
			}
			return isPullBookshelf;
		}

		/**
		 * 记录首次下拉
		 */
		public static void setUserFirstPullBookshelf(Context context, boolean isFirstPullBookshelf) {
			// A null context makes this call do nothing.
			if (context != null) {
				SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
				setting.edit().putBoolean(USER_FIRST_PULL_BOOKSHELF + getDefaultAcc(context), isFirstPullBookshelf).commit();
			}
		}
		/**
		 * 是否需要显示上下翻页帮助
		 */
		public static boolean isShowUpDownHelp(Context context){
			// Stays true until setIsShowUpDownHelp runs; the flag is device-wide.
			return context.getSharedPreferences(SETTING, 0).getBoolean(IS_SHOW_UPDOWN_HELP, true);
		}
		public static final String IS_SHOW_UPDOWN_HELP = "IS_SHOW_UPDOWN_HELP";
		/**
		 * 上下翻页帮助显示后不再显示
		 */
		public static void setIsShowUpDownHelp(Context context){
			SharedPreferences setting = context.getSharedPreferences(SETTING, 0);
			// Always writes false, so the help stays hidden from then on.
			setting.edit().putBoolean(IS_SHOW_UPDOWN_HELP, false).commit();
		}


	}
}
