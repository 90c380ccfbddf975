package com.veltadex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.veltadex.AppConfig;
import com.veltadex.Constant;
import com.veltadex.ReaderFileUtils;
import com.veltadex.config.Config;
import com.veltadex.config.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 系统相关的工具方法: 存储路径, 系统版本判断
 */
public final class SysUtil {
	private static final String TAG = "SysUtil";

	/**
	 * 存储卡根目录
	 */
	public static String getSDcardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getRootPath() {
		return getSDcardPath();
	}

	public static String getStorageRootPath() {
		return getSDcardPath();
	}

	/**
	 * 数据库根目录, 与 AppConfig.initPaths 的存储根目录相同, 各帐号的数据库在其下的 uin 子目录中
	 */
	public static String getDBRootPath() {
		return getSDcardPath() + AppConfig.appDirSuffix;
	}

	public static String getDbRootPath(Context context) {
		return getDBRootPath();
	}

	public static boolean hasExternalSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 状态栏高度, 取不到时为0
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 同步用的终端id, 首次使用时生成并保存在当前帐号的 tid 文件中
	 */
	public static String getUserTid(Context context) {
		File file = new File(Constant.CONFIG_USER_TID);
		try {
			if (file.exists()) {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					in.read(data);
				} finally {
					in.close();
				}
				return new String(data, "UTF-8");
			}
			String tid = UUID.randomUUID().toString().replace("-", "");
			writeFile(file, tid);
			return tid;
		} catch (IOException e) {
			Log.e(TAG, "getUserTid error:" + e);
			return Config.UserConfig.USER_ERROR_TID;
		}
	}

	/**
	 * 记录登录的帐号
	 */
	public static void writeAccount(long uid) {
		try {
			writeFile(new File(Constant.CONFIG_ACCOUNT), String.valueOf(uid));
		} catch (IOException e) {
			Log.e(TAG, "writeAccount error:" + e);
		}
	}

	private static void writeFile(File file, String text) throws IOException {
		ReaderFileUtils.mkdirsIfNotExit(file.getParentFile());
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** 3.0 及以上 */
	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** 4.4 及以上 */
	public static boolean isKITKAT() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 状态栏可透明 (4.4 及以上)
	 */
	public static boolean isSpecialRom() {
		return isKITKAT();
	}

	/**
	 * 系统支持深色状态栏图标 (6.0 及以上)
	 */
	public static boolean isSpecialVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * 厂商系统提供深色状态栏文字 (MIUI, Flyme)
	 */
	public static boolean isSpecialDevice() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean supportsStatusBarTint() {
		return isSpecialRom();
	}

	public static boolean supportsDarkStatusBarIcons() {
		return isSpecialVersion();
	}

	public static boolean supportsDarkStatusBarText() {
		return isSpecialDevice();
	}
}
