package com.veltadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veltadex.config.Config;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.crypto.MD5Coding;
import com.veltadex.dtask.service.UC;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.online.OnlineTag;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 通用工具方法
 */
public final class Utility {
	/** 正在使用的字体id, 与 Config.UserConfig.getFontUsedId 保存的一致 */
	public static String mUsedFontId;
	/** 排版时缓存的字宽, 换字号或字体前后清零 */
	public static float cachedTextWidth = 0f;
	public static float chineseCharWidth = 0f;

	/** 没有 channel.ini 时的渠道号 */
	private static final String DEFAULT_CHANNEL = "10000635";
	private static String channelId;

	/**
	 * 发布渠道号, 读自 assets 下的 channel.ini
	 */
	public static synchronized String getChannelId(Context context) {
		if (channelId == null) {
			channelId = DEFAULT_CHANNEL;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(Constant.CHANNEL_ID_FILE_NAME)));
				try {
					String line = reader.readLine();
					if (line != null && line.trim().length() > 0) {
						channelId = line.trim();
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				// no channel.ini: the default channel stays
			}
		}
		return channelId;
	}

	public static String getChannel(Context context) {
		return getChannelId(context);
	}

	/**
	 * 请求头中的cookie: 帐号和skey
	 */
	public static String getCookie(Context context) {
		return "uin=o" + Config.UserConfig.getDefaultAcc(context) + "; skey=" + Config.UserConfig.getLoginSKey(context);
	}

	public static String buildCookie(Context context) {
		return getCookie(context);
	}

	/**
	 * @return 24小时制的小时, 如 "08"
	 */
	public static String getCurrentHours(long time) {
		return new SimpleDateFormat("HH").format(new Date(time));
	}

	/**
	 * @return 日期, 如 "2016-05-01"
	 */
	public static String getDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String getTodayDate() {
		return getDate(System.currentTimeMillis());
	}

	/**
	 * 阅读进度(0到1)的百分比文字, 如 "12.3%"
	 */
	public static String formatPercent(double percent) {
		return new DecimalFormat("0.0").format(percent * 100) + "%";
	}

	public static String getPercentStr(double percent) {
		return formatPercent(percent);
	}

	/**
	 * 评论数: 没有时为空, 上万时以万为单位
	 */
	public static String fomartComment(int count) {
		return count <= 0 ? "" : formatCount(count);
	}

	/**
	 * 数量文字, 上万时以万为单位, 如 "1.2万"
	 */
	public static String formatCount(int count) {
		return count >= 10000 ? new DecimalFormat("0.0").format(count / 10000.0) + "万" : String.valueOf(count);
	}

	/**
	 * 文字中的数字, 如 "20章" 得 20; 没有数字时为0
	 */
	public static int toInt(String text) {
		String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/**
	 * 按字面的分隔串拆分(不是正则)
	 */
	public static String[] split(String text, String separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) != -1) {
			parts.add(text.substring(start, index));
			start = index + separator.length();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * 按宽度折行
	 */
	public static List<char[]> textWarp(String text, Paint paint, float width) {
		List<char[]> lines = new ArrayList<char[]>();
		int start = 0;
		while (start < text.length()) {
			int count = paint.breakText(text, start, text.length(), true, width, null);
			if (count <= 0) {
				count = 1;
			}
			lines.add(text.substring(start, start + count).toCharArray());
			start += count;
		}
		return lines;
	}

	public static List<char[]> splitLines(String text, Paint paint, float width) {
		return textWarp(text, paint, width);
	}

	public static float measureChar(char c, Paint paint) {
		return paint.measureText(String.valueOf(c));
	}

	public static String getMD5(String text) {
		try {
			return MD5Coding.encode2HexStr(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 缓存文件名: 地址的MD5
	 */
	public static String urlToFileName(String url) {
		return getMD5(url);
	}

	/**
	 * 压缩包中条目名里的上级目录去掉, 使解压只写在目标目录下
	 */
	public static String pathFilter(String name) {
		String filtered = name.replace("../", "").replace("..\\", "");
		return filtered.equals(name) ? name : pathFilter(filtered);
	}

	public static Object getJsonValue(String key, JSONObject json) {
		return json.opt(key);
	}

	// ---------------- 尺寸 ----------------

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/**
	 * ListView 的高度设为全部条目的高度之和
	 */
	public static void adjustListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	// ---------------- 图片 ----------------

	public static Bitmap decodeBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 以较省内存的方式读资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 按目标尺寸缩小读入的图片; crop 为true时裁成目标尺寸, 否则保持比例放进目标尺寸
	 * 
	 * @return 读不出时为null
	 */
	public static Bitmap extractThumbNail(String path, int width, int height, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		double scaleX = options.outWidth / (double) width;
		double scaleY = options.outHeight / (double) height;
		double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, (int) scale);
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		int outWidth = (int) (options.outWidth * options.inSampleSize / scale);
		int outHeight = (int) (options.outHeight * options.inSampleSize / scale);
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, outWidth), Math.max(1, outHeight), true);
		if (!crop) {
			return scaled;
		}
		int x = Math.max(0, (scaled.getWidth() - width) / 2);
		int y = Math.max(0, (scaled.getHeight() - height) / 2);
		return Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
	}

	public static Bitmap getBitmapByPath(String path, int width, int height) {
		return extractThumbNail(path, width, height, false);
	}

	// ---------------- 封面 ----------------

	/**
	 * 书名去掉目录和扩展名
	 */
	public static String getBookShortName(String name) {
		if (name == null) {
			return "";
		}
		String shortName = name.substring(name.lastIndexOf('/') + 1);
		int dot = shortName.lastIndexOf('.');
		return dot > 0 ? shortName.substring(0, dot) : shortName;
	}

	/**
	 * 封面图路径: 当前帐号的封面目录下, 以短书名和完整书名区分
	 */
	public static String getCoverPath(String shortName, String bookName) {
		return Constant.BOOKCOVE_PATH + shortName + "_" + Integer.toHexString(bookName.hashCode()) + ".jpg";
	}

	public static File getCoverPathFile(String shortName, String bookName) {
		return new File(getCoverPath(shortName, bookName));
	}

	public static String getCoverFilePath(String shortName, String bookName) {
		return getCoverPath(shortName, bookName);
	}

	/**
	 * 在线书的封面地址
	 */
	public static String getCoverUrl(long bookId) {
		return OnlineTag.getIconUrl(bookId);
	}

	public static String getIconUrlByBookId(long bookId) {
		return OnlineTag.getIconUrl(bookId);
	}

	public static String getSquareIconUrl(long bookId) {
		return OnlineTag.getIconUrl(bookId);
	}

	/**
	 * 封面地址, 没有时为空串
	 */
	public static String getMatchIconUrl(String iconUrl) {
		return iconUrl == null ? "" : iconUrl;
	}

	/**
	 * 在后台下载在线书的封面到书架的封面目录
	 */
	public static void startGetBookIcon(final Context context, final OnlineTag tag) {
		final String url = getIconUrlByBookId(Long.parseLong(tag.getBookId()));
		final String path = getCoverPath(getBookShortName(tag.getBookName()), tag.getBookName());
		if (new File(path).exists()) {
			return;
		}
		new Thread(new FileDownloadTask(url, context, path), "BookIcon").start();
	}

	/**
	 * QQ里赠送的书: 赠书版本表里有这本书(BookmarkHandle.getGiftBookVersion 不为 -1)
	 */
	public static boolean isInternalSendBook(Activity activity, long bookId) {
		return BookmarkHandle.getInstance().getGiftBookVersion(bookId) != -1;
	}

	/**
	 * 告诉打开阅读页的书城页书已加入书架. 书城页(WebBrowserContentsItemBuilder, 请求码 200001)
	 * 读的是外层(宿主)activity 的结果, 内容与插件页 setResult 的相同: RESULT_OK, "bookId"
	 */
	public static void notifyQQBrowserAddBookshelf(Activity outActivity, String bookId) {
		Intent intent = new Intent();
		intent.putExtra("bookId", bookId);
		outActivity.setResult(Activity.RESULT_OK, intent);
	}

	// ---------------- 文件 ----------------

	/**
	 * 删除文件或整个目录
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}

	public static boolean forceDeleteFile(File file) {
		return deleteFile(file);
	}

	/**
	 * 清空目录中的内容, 目录本身保留
	 * 
	 * @return 全部删除时为true
	 */
	public static boolean clear(File dir) {
		boolean result = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				result &= deleteFile(child);
			}
		}
		return result;
	}

	/**
	 * 文件不存在时连同目录一起建出来
	 * 
	 * @return 建不出时为null
	 */
	public static File getAccessFileOrCreate(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				ReaderFileUtils.mkdirsIfNotExit(file.getParentFile());
				file.createNewFile();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return 文件存在时为该文件, 否则为null
	 */
	public static File getAccessFileOrNull(String path) {
		File file = new File(path);
		return file.exists() ? file : null;
	}

	/**
	 * 解压到目标目录
	 */
	public static void unzip(String zipPath, String destDir) throws IOException {
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, pathFilter(entry.getName()));
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					InputStream in = zip.getInputStream(entry);
					try {
						write(in, out);
					} finally {
						in.close();
					}
				}
			}
		} finally {
			zip.close();
		}
	}

	public static void write(InputStream in, File out) throws IOException {
		ReaderFileUtils.mkdirsIfNotExit(out.getParentFile());
		OutputStream os = new FileOutputStream(out);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			os.close();
		}
	}

	/**
	 * 大端写入, 与 RandomAccessFile.readInt 相配
	 */
	public static void writeInt(OutputStream os, int value) throws IOException {
		os.write((value >>> 24) & 0xff);
		os.write((value >>> 16) & 0xff);
		os.write((value >>> 8) & 0xff);
		os.write(value & 0xff);
	}

	public static void writeLong(OutputStream os, long value) throws IOException {
		writeInt(os, (int) (value >>> 32));
		writeInt(os, (int) value);
	}

	// ---------------- 系统 ----------------

	/**
	 * 读入保存的夜间模式和日间/夜间亮度, 作为阅读时使用的当前值
	 */
	public static void initBrightness(Activity activity) {
		UC.assistIsNightMode(UC.getNightMode(activity));
		UC.assistLightOfDay(UC.getLightOfDay(activity));
		UC.assistLightOfNight(UC.getLightOfNight(activity));
	}

	/**
	 * 窗口亮度: 跟随系统时不设置, 否则按当前的日间或夜间亮度(0到255)
	 */
	public static void turnLight(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (UC.getFollowSys(activity)) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			int light = UC.assistIsNightMode() ? UC.assistLightOfNight() : UC.assistLightOfDay();
			lp.screenBrightness = light / 255.0f;
		}
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 按键背光: 夜间阅读时关闭
	 */
	public static void setButtonLight(Activity activity, boolean on) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.buttonBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
		activity.getWindow().setAttributes(lp);
	}

	public static boolean isSysAutoBrightness(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void setSysBrightnessMode(Context context, int mode) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
	}

	public static boolean isWifiEnabled(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 阅读时的屏幕关闭时间(毫秒): 自动阅读时一小时, 否则用户设置的分钟数
	 */
	public static int getScreenOffTimeout(Context context, boolean autoRead) {
		return autoRead ? Constant.SHUTDOWN_SCREEN_OF_AUTO : Config.UserConfig.getScreenProtectTime(context) * 60 * 1000;
	}

	public static int getScreenLockTime(Context context, boolean autoRead) {
		return getScreenOffTimeout(context, autoRead);
	}

	public static Intent openApk(String apkPath) {
		return BookUtils.getInstallIntent(apkPath);
	}

	/**
	 * 打开批量字体下载页, 与其他H5页一样在 ReaderBrowserActivity 中打开
	 */
	public static void openSelectFontPage(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.veltadex.webview.activity.ReaderBrowserActivity");
		intent.putExtra("item_type", 2);
		intent.putExtra("com.qq.reader.WebContent", ReaderUrlHelper.getUrlWithBid(ReaderUrlHelper.URL_BOOKFONT));
		intent.putExtra("params_remote_connect_at_launch", true);
		activity.startActivity(intent);
	}
}
