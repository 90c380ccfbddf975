package com.veltadex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍、文件与界面的工具方法
 */
public final class BookUtils {
	/** 独立阅读器应用的包名 */
	private static final String READER_PACKAGE = Constant.APPNAME;

	/**
	 * 排版时缓存的字宽, 换字号或字体前后清零
	 */
	public static float cachedWidth = 0.0f;

	/**
	 * 宿主用 url 编码传来的参数
	 */
	public static String decodeParam(String param) {
		if (param == null) {
			return null;
		}
		try {
			return URLDecoder.decode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return param;
		}
	}

	public static String decodeName(String name) {
		return decodeParam(name);
	}

	/**
	 * 个性签名中显示的书名
	 */
	public static String encodeName(String name) {
		return "《" + name + "》";
	}

	/**
	 * 书名去掉路径和扩展名
	 */
	public static String toShortName(String name) {
		return Utility.getBookShortName(name);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/**
	 * 大屏设备(large及以上)
	 */
	public static boolean isPad() {
		Context context = ReaderApplication.getInstance();
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean deleteFile(File file) {
		return Utility.deleteFile(file);
	}

	public static boolean deleteDir(File dir) {
		return Utility.deleteFile(dir);
	}

	public static void unzip(String zipPath, String destDir) throws IOException {
		Utility.unzip(zipPath, destDir);
	}

	/**
	 * 把 assets 下的目录复制到目标目录
	 */
	public static void copyAssetDir(Context context, String assetDir, String destDir) throws IOException {
		AssetManager assets = context.getAssets();
		String[] names = assets.list(assetDir);
		ReaderFileUtils.mkdirsIfNotExit(new File(destDir));
		for (String name : names) {
			String assetPath = assetDir + "/" + name;
			String[] children = assets.list(assetPath);
			if (children != null && children.length > 0) {
				copyAssetDir(context, assetPath, new File(destDir, name).getPath());
			} else {
				InputStream in = assets.open(assetPath);
				try {
					Utility.write(in, new File(destDir, name));
				} finally {
					in.close();
				}
			}
		}
	}

	/**
	 * 百分比文字, 如 12.3%
	 */
	public static String formatPercent(double percent) {
		return Utility.formatPercent(percent);
	}

	/**
	 * 进度(0到1)的百分比文字
	 */
	public static String formatProgress(double progress) {
		return Utility.formatPercent(progress);
	}

	/**
	 * 自1970年起的本地日序号, 用来比较两个时间是否同一天
	 */
	public static long toDayIndex(long time) {
		return (time + java.util.TimeZone.getDefault().getOffset(time)) / (24L * 60 * 60 * 1000);
	}

	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static float measureChar(char c, Paint paint) {
		return Utility.measureChar(c, paint);
	}

	/**
	 * 按宽度折行
	 */
	public static List<String> splitLines(String text, Paint paint, float lineWidth) {
		List<String> lines = new ArrayList<String>();
		int start = 0;
		while (start < text.length()) {
			int count = paint.breakText(text, start, text.length(), true, lineWidth, null);
			if (count <= 0) {
				count = 1;
			}
			lines.add(text.substring(start, start + count));
			start += count;
		}
		return lines;
	}

	/**
	 * 地址的最后一段作为文件名
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 图片缓存用的文件名
	 */
	public static String toCacheName(String url) {
		return Utility.urlToFileName(url);
	}

	public static File getCacheFile(String path, String name) {
		return com.veltadex.utils.Utility.getSaveFile(path, name);
	}

	public static File getBookFile(String path, String name) {
		return com.veltadex.utils.Utility.getSaveFile(path, name);
	}

	/**
	 * 下载地址的内容存到文件
	 * 
	 * @return 成功时为true
	 */
	public static boolean writeFile(Context context, String path, String url) {
		return com.veltadex.utils.Utility.downloadFile(context, url, path);
	}

	public static String getCoverUrl(long bookId) {
		return Utility.getCoverUrl(bookId);
	}

	public static String getCookie(Context context) {
		return Utility.getCookie(context);
	}

	public static String getChannel() {
		return Utility.getChannelId(ReaderApplication.getInstance());
	}

	public static boolean isNetworkAvailable() {
		return com.veltadex.utils.Utility.isNetworkAvailable();
	}

	public static com.veltadex.online.OnlineTag parseOnlineTag(String json) {
		return com.veltadex.utils.Utility.parseOnlineTag(json);
	}

	/**
	 * 已安装的独立阅读器, 没有时为null
	 */
	public static PackageInfo getInstalledReader(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName != null ? packageName : READER_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static PackageInfo findInstalledReader(Context context, String packageName) {
		return getInstalledReader(context, packageName);
	}

	public static Intent getReaderLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName != null ? packageName : READER_PACKAGE);
	}

	/**
	 * 安装下载好的apk, 文件不存在时为null
	 */
	public static Intent getInstallIntent(String apkPath) {
		File apk = new File(apkPath);
		if (!apk.exists()) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
