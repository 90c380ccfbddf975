package com.veltadex;

import android.content.Context;
import android.graphics.Bitmap;

import java.text.Normalizer;

/**
 * 文字与绘制的工具方法
 */
public final class StringUtils {

	public static int dipToPx(Context context, float dp) {
		return Utility.dip2px(context, dp);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return Utility.readBitMap(context, resId);
	}

	public static String[] split(String text, String separator) {
		return Utility.split(text, separator);
	}

	public static String getChannel() {
		return Utility.getChannelId(ReaderApplication.getInstance());
	}

	/**
	 * Unicode 标准组合形式
	 */
	public static String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFC);
	}
}
