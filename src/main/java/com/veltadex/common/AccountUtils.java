package com.veltadex.common;

import android.content.Context;

import com.veltadex.config.Config.UserConfig;
import com.veltadex.dtask.entity.UserConfigEntity;
import com.veltadex.dtask.service.UC;
import com.veltadex.dtask.service.UserConfigServiceManager;
import com.veltadex.qq.TicketManager;

/**
 * 帐号相关的读写入口. 值都保存在 Config.UserConfig 中(SETTING), 这里按调用处的用法分组.
 */
public final class AccountUtils {

	/**
	 * 当前帐号及其票据, 以及宿主启动时传入的帐号信息
	 */
	public static final class AccountUtil {
		private static final String IS_SUPPORT_WX = "IS_SUPPORT_WX";

		public static String getUin(Context c) {
			return UserConfig.getDefaultAcc(c);
		}

		public static String getAccount(Context c) {
			return UserConfig.getDefaultAcc(c);
		}

		public static String getNickName(Context c) {
			return UserConfig.getNickName(c);
		}

		public static String getSid(Context c) {
			return TicketManager.getInstance().getSid(c);
		}

		public static String getVkey(Context c) {
			return TicketManager.getInstance().getVkey(c);
		}

		/**
		 * 宿主登录票据中的sid, 网页地址中作为 usid 参数
		 */
		public static String getUsid(Context c) {
			return TicketManager.getInstance().getSid(c);
		}

		/**
		 * 书城首页打开的tab
		 */
		public static int getTabIndex(Context c) {
			return UserConfig.getTabUserRecord(c);
		}

		public static void setFollowPublicAccount(Context c, boolean followed) {
			UserConfig.setIsAlreadyFollowPublic(c, followed);
		}

		/**
		 * 宿主传入的QQ会员等级
		 */
		public static void setVipLevel(Context c, int level) {
			UserConfig.setQQVIPLevel(c, level);
		}

		/**
		 * 宿主是否支持分享到微信
		 */
		public static void setSupportWx(Context c, boolean support) {
			c.getSharedPreferences(com.veltadex.config.Config.SETTING, 0).edit().putBoolean(IS_SUPPORT_WX, support).commit();
		}

		public static boolean isWeChatShareEnabled(Context c) {
			return c.getSharedPreferences(com.veltadex.config.Config.SETTING, 0).getBoolean(IS_SUPPORT_WX, false);
		}
	}

	public static boolean isPublicAccountFollowed(Context c) {
		return UserConfig.getIsAlreadyFollowPublic(c);
	}

	public static void setPublicAccountFollowed(Context c, boolean followed) {
		UserConfig.setIsAlreadyFollowPublic(c, followed);
	}

	/**
	 * 是否还提示关注公众号
	 */
	public static boolean isFollowPromptEnabled(Context c) {
		return UserConfig.getIsShowPublicDialog(c);
	}

	public static void setFollowPromptState(Context c, boolean enabled) {
		UserConfig.setIsShowPublicDialog(c, enabled);
	}

	/**
	 * 阅读时的屏幕方向
	 */
	public static int getScreenOrientation(Context c) {
		return UserConfig.getOritationType(c);
	}

	/**
	 * 登录状态
	 */
	public static final class Login {
		/** checkLogin 的结果 */
		public static boolean loggedIn = false;

		public static String getAccountId(Context c) {
			return UserConfig.getDefaultAcc(c);
		}

		public static void setUin(long uin) {
			UserConfig.setUSERSID(uin);
		}

		/**
		 * 帐号为空或为"0"时视为未登录
		 */
		public static boolean checkLogin(Context c) {
			String uin = UserConfig.getDefaultAcc(c);
			loggedIn = uin != null && uin.length() > 0 && !"0".equals(uin);
			return loggedIn;
		}
	}

	/**
	 * 宿主启动参数中的帐号与昵称
	 */
	public static final class UserPrefs {
		public static String getUin(Context c) {
			return UserConfig.getDefaultAcc(c);
		}

		public static void setAccount(Context c, String uin) {
			UserConfig.setDefaultAcc(c, uin);
		}

		public static void setNickname(Context c, String nickname) {
			UserConfig.setNickName(c, nickname);
		}
	}

	/**
	 * 升级检查的结果
	 */
	public static final class Update {
		/**
		 * 没有新版本: 清除上次检查留下的升级信息
		 */
		public static void updateAppInfo(Context c) {
			com.veltadex.config.Config.ServerConfig.appUpdate = null;
			com.veltadex.config.Config.ServerConfig.updateMessage = null;
			com.veltadex.config.Config.ServerConfig.updateVersion = null;
		}
	}

	/**
	 * 阅读器此刻的日夜间模式与日/夜间亮度(25-255), 亮度对话框直接读写; 初值是设置的默认值
	 */
	public static final Config config = new Config(new UserConfigEntity());

	public static final class Config {
		public boolean nightMode;
		public int dayBrightness;
		public int nightBrightness;

		Config(UserConfigEntity defaults) {
			nightMode = defaults.isNightMode;
			dayBrightness = defaults.lightOfDay;
			nightBrightness = defaults.lightOfNight;
		}

		public static boolean isFullScreen(Context c) {
			return UserConfig.getReadFullScreen(c);
		}

		public int getMinBrightness(Context c) {
			return UC.LIGHT_MIN;
		}

		public void saveNightMode(Context c, boolean nightMode) {
			UC.setNightMode(c, nightMode);
		}
	}

	/**
	 * 阅读字号(像素), 字号对话框按像素步进; 范围是 UC 最小档到最大档的字号
	 */
	public static final class ReadSetting {
		private static final String READ_TEXT_SIZE = "READ_TEXT_SIZE";

		public static float getCurrentSize(Context c) {
			return c.getSharedPreferences(com.veltadex.config.Config.SETTING, 0).getFloat(READ_TEXT_SIZE, UC.getTextSize(c));
		}

		public static void setCurrentSize(Context c, float size) {
			c.getSharedPreferences(com.veltadex.config.Config.SETTING, 0).edit().putFloat(READ_TEXT_SIZE, size).commit();
		}

		public static float getMinSize(Context c) {
			UserConfigServiceManager m = UserConfigServiceManager.getInstance();
			return m.getTextMargin(c) + UC.FONT_MIN_SIZE_LEVEL * m.getParagraphMargin(c);
		}

		public static float getMaxSize(Context c) {
			UserConfigServiceManager m = UserConfigServiceManager.getInstance();
			return m.getTextMargin(c) + UC.FONT_MAX_SIZE_LEVEL * m.getParagraphMargin(c);
		}
	}
}
