package com.veltadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.veltadex.BookUtils;
import com.veltadex.Constant;
import com.veltadex.FileDownloadTask;
import com.veltadex.ReaderApplication;
import com.veltadex.config.Config;
import com.veltadex.dtask.service.UC;
import com.veltadex.online.OnlineTag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * 通用工具方法; 与 com.veltadex.Utility 相同的功能由那里实现
 */
public final class Utility {
	/** 断行时的偏移, 断行前后清零 */
	public static float breakOffset = 0.0F;
	private static final String OVERRIDE_STYLE = "OVERRIDE_STYLE";

	public static String getChannel(Context context) {
		return com.veltadex.Utility.getChannelId(context);
	}

	public static String getCookie(Context context) {
		return com.veltadex.Utility.getCookie(context);
	}

	// ---------------- 尺寸 ----------------

	public static int dip2px(Context context, float dp) {
		return com.veltadex.Utility.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return com.veltadex.Utility.dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return com.veltadex.Utility.dip2px(context, dp);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// ---------------- 文字 ----------------

	/**
	 * 页面统计参数 from3 为 "k=v&k=v" 形式, 取其中的 itemid, 没有时为 ""
	 */
	public static String parseItemId(String from3) {
		if (from3 != null) {
			for (String pair : from3.split("&")) {
				if (pair.startsWith("itemid=")) {
					return pair.substring("itemid=".length());
				}
			}
		}
		return "";
	}

	public static String formatPercent(double percent) {
		return com.veltadex.Utility.formatPercent(percent);
	}

	public static String formatCount(int count) {
		return com.veltadex.Utility.formatCount(count);
	}

	/**
	 * 文件名中不能用的字符换成下划线
	 */
	public static String formatFileName(StringBuffer name) {
		return name.toString().replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/**
	 * 章节书签的描述: 章节行去掉首尾空白(含行尾的\r); 没找到章节时整本书的那个书签叫 "首页"
	 * (IReaderPage.getChpaterTitle / ReaderDataProvider 以此认出没有章节)
	 */
	public static String formatDescription(String text, boolean isChapter) {
		if (isChapter) {
			return text.trim();
		}
		return text.length() > 0 ? text : "首页";
	}

	/** 同 com.veltadex.StringUtils.normalize (NFC) */
	public static String normalizeText(String text) {
		return com.veltadex.StringUtils.normalize(text);
	}

	/**
	 * 读 intent 附加数据前设好类加载器: 附加数据里可能有插件的 Parcelable (如 OnlineTag), 默认的类加载器解不出
	 */
	public static void prepareIntent(Intent intent) {
		intent.setExtrasClassLoader(Utility.class.getClassLoader());
	}

	public static int toInt(String text) {
		return com.veltadex.Utility.toInt(text);
	}

	/**
	 * @return 不是数字时为-1
	 */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 以逗号连接
	 */
	public static String join(List<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(item);
		}
		return sb.toString();
	}

	// ---------------- JSON ----------------

	public static Object getJsonValue(String key, JSONObject json) {
		return com.veltadex.Utility.getJsonValue(key, json);
	}

	/**
	 * 在各层对象和数组中找第一个名为 key 的值, 没有时为null
	 */
	public static Object findJsonValue(String key, JSONObject json) {
		if (json.has(key)) {
			return json.opt(key);
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			Object found = findIn(key, json.opt(keys.next()));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Object findIn(String key, Object value) {
		if (value instanceof JSONObject) {
			return findJsonValue(key, (JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				Object found = findIn(key, array.opt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * 分享、赠书消息中书的JSON(id, title, author, downloadurl, coverurl, version, chapterid, drm,
	 * finished, fileformat)还原成在线书信息
	 * 
	 * @return 不是这样的JSON时为null
	 */
	public static OnlineTag parseOnlineTag(String json) {
		try {
			JSONObject o = new JSONObject(json);
			OnlineTag tag = new OnlineTag(o.getString("id"), "", 0L);
			tag.setBookName(o.optString("title")).setAuthor(o.optString("author"))
					.setAllUrl(o.optString("downloadurl")).setCoverUrl(o.optString("coverurl"))
					.setTotalChapterCount(o.optInt("version")).setCurChapter(o.optInt("chapterid"))
					.setDrmflag(o.optInt("drm")).setFinished(o.optInt("finished"))
					.setBookFormat(o.optString("fileformat"));
			return tag;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 书已加入书架: 外层activity的结果带上书号 (com.veltadex.Utility.notifyQQBrowserAddBookshelf)
	 */
	public static void notifyQQBrowserAddBookshelf(Activity activity, String bookId) {
		com.veltadex.Utility.notifyQQBrowserAddBookshelf(activity, bookId);
	}

	/** 同上 (ReaderAddToBookShelfHelper 加书成功后的叫法) */
	public static void recordAddedBook(Activity activity, String bookId) {
		com.veltadex.Utility.notifyQQBrowserAddBookshelf(activity, bookId);
	}

	// ---------------- 封面与文件 ----------------

	public static String getCoverUrl(long bookId) {
		return com.veltadex.Utility.getCoverUrl(bookId);
	}

	public static String getBookCoverUrl(long bookId) {
		return com.veltadex.Utility.getCoverUrl(bookId);
	}

	public static String getCoverPath(String shortName, String bookName) {
		return com.veltadex.Utility.getCoverPath(shortName, bookName);
	}

	public static String getCoverFilePath(String shortName, String bookName) {
		return com.veltadex.Utility.getCoverPath(shortName, bookName);
	}

	public static String getCoverKey(String bookName) {
		return com.veltadex.Utility.getBookShortName(bookName);
	}

	public static String getCacheFileName(String url) {
		return com.veltadex.Utility.urlToFileName(url);
	}

	/**
	 * 从页面地址下的章节目录存放的文件: 章节文件目录下, 以地址命名; 没有地址时为 ""
	 */
	public static String getChapterDir(String url) {
		return url == null || url.length() == 0 ? "" : Constant.CHAPTER_PATH + getCacheFileName(url);
	}

	/**
	 * 页面地址的主机, 章节目录从它下载 (OnlineTag.requstBookDirDownloadUrl); 不是地址时为 ""
	 */
	public static String getDownloadUrl(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/**
	 * 整本下载的书所在目录
	 */
	public static String getBookDirectory() {
		return Constant.BOOKS_DOWNLOAD_BOOK_PATH;
	}

	/**
	 * 要写入的文件, 目录不存在时建出
	 */
	public static File getSaveFile(String path, String name) {
		File file = new File(path);
		if (!name.equals(path)) {
			file = new File(path, name);
		}
		com.veltadex.ReaderFileUtils.mkdirsIfNotExit(file.getParentFile());
		return file;
	}

	public static boolean deleteFile(File file) {
		return com.veltadex.Utility.deleteFile(file);
	}

	public static void copyFile(String from, String to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			com.veltadex.Utility.write(in, new File(to));
		} finally {
			in.close();
		}
	}

	/**
	 * 下载到文件
	 * 
	 * @return 文件在时为true
	 */
	public static boolean downloadFile(Context context, String url, String savePath) {
		new FileDownloadTask(url, context, savePath).run();
		return new File(savePath).exists();
	}

	// ---------------- 图片 ----------------

	public static Bitmap decodeBitmap(String path, int width, int height, boolean crop) {
		return com.veltadex.Utility.extractThumbNail(path, width, height, crop);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return com.veltadex.Utility.readBitMap(context, resId);
	}

	// ---------------- 系统 ----------------

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(ReaderApplication.getInstance());
	}

	public static boolean isStorageAvailable() {
		return BookUtils.isStorageAvailable();
	}

	public static boolean isPackageInstalled(String packageName) {
		return BookUtils.getInstalledReader(ReaderApplication.getInstance(), packageName) != null;
	}

	public static PackageInfo getInstalledAppInfo(Context context, String packageName) {
		return BookUtils.getInstalledReader(context, packageName);
	}

	/**
	 * 当前窗口的亮度(0到255)
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness / 255.0f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 保存的阅读背景样式, 没有时为-1
	 */
	public static int getStyle() {
		return ReaderApplication.getInstance().getSharedPreferences(Config.SETTING, 0).getInt(OVERRIDE_STYLE, -1);
	}

	public static void setStyle(int style) {
		ReaderApplication.getInstance().getSharedPreferences(Config.SETTING, 0).edit().putInt(OVERRIDE_STYLE, style).commit();
	}

	public static boolean isNightMode(Context context) {
		return UC.getNightMode(context);
	}

	/**
	 * 夜间模式下在字体预览上加一层暗影
	 */
	public static boolean isNightShadowShown(Context context) {
		return UC.getNightMode(context);
	}

	public static int getScreenOffTimeout(Context context, boolean autoRead) {
		return com.veltadex.Utility.getScreenOffTimeout(context, autoRead);
	}
}
