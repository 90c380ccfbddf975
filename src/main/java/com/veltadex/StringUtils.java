package com.veltadex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.text.Normalizer;

/**
 * 文字与绘制的工具方法
 */
public final class StringUtils {

	public static float calculateCharWidth(char c, Paint paint) {
		return Utility.measureChar(c, paint);
	}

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

	/**
	 * 背景的主色: 纯色取其颜色, 图片取(10,10)处的像素, 其他的画到一个像素上取色
	 */
	public static int getDrawableColor(Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			return ((ColorDrawable) drawable).getColor();
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap.getPixel(Math.min(10, bitmap.getWidth() - 1), Math.min(10, bitmap.getHeight() - 1));
		}
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 1, 1);
		drawable.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}
}
