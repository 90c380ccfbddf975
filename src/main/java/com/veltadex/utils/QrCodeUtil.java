package com.veltadex.utils;

import android.graphics.Bitmap;

import com.veltadex.config.Log;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QrCodeUtil {
	private static final String TAG = "QrCodeUtil";

	/**
	 * 把content画成size x size的二维码：黑块用color，空白用background（ARGB）。
	 * 编码失败时返回null。
	 */
	public static Bitmap createQrCode(String content, int size, int color, int background,
			Bitmap.Config config) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			Log.errorWithThrowable(TAG, "encode " + content, e);
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? color : background;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
