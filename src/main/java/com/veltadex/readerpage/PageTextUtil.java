/*
 * Computes a line-height ratio for a paint, scaled by the device's physical screen diagonal, which
 * is measured once and kept in a static field.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.veltadex.debug.DebugLog;

/**
 * 阅读器Page文本处理通用方法
 */
public final class PageTextUtil {
    public static boolean initialized = false;
    /**
     * 屏幕对角线尺寸(英寸)
     */
    public static double screenDiagonal = -1.0;
    public static double cachedFontScale = -1.0;
    public static double cachedLineScale = -1.0;
    public static int cachedLineCount = -1;

    /**
     * 计算自适应行高
     * 
     * @param context
     * @param ztextPaint
     * @return
     */
    public static float getLineHeightRatio(Context context, Paint ztextPaint) {
        // The diagonal is computed only while it still holds the negative sentinel, from pixel
        // counts divided by dpi, and reused afterwards.
        if (screenDiagonal < 0.0) {
            final DisplayMetrics metrics = context.getResources()
                    .getDisplayMetrics();
            double screenWidthIn = metrics.widthPixels / metrics.xdpi;
            double screenHieghtIn = metrics.heightPixels / metrics.ydpi;
            double diagonalIn = Math.sqrt(Math.pow(screenWidthIn, 2)
                    + Math.pow(screenHieghtIn, 2));
            screenDiagonal = diagonalIn;
            DebugLog.debug();
        }
        float h = ztextPaint.getTextSize();
        float d = ztextPaint.descent();
        // 直接与行高相乘
        float c = (screenDiagonal < 4.3 ? 1.35f : 1.5f);
        // Example: text size 20, descent 5 and a 5-inch diagonal give c = 1.5 and (30 - 5) / 20 =
        // 1.25.
        return (h * c - d) / h;
    }
}
