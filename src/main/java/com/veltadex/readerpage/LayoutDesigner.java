/*
 * Measures the screen diagonal in inches and its pixel density from DisplayMetrics, caches both in
 * static fields, and derives a body font size and a line spacing ratio from them. All state is
 * static and shared by every caller. clear() resets the three measured values so the next call
 * measures again, but leaves mFontDValue. getFontSize also records in mFontDValue how much taller
 * a size-20 Paint's font metrics are than 20.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.veltadex.config.Log;

/**
 * 布局设计器
 *
 */
public class LayoutDesigner {

    public static boolean isInited = false;

    public static double mScreenInch = -1;
    public static double mScreenPPI = -1;
    public static double mFontSize = -1;
    public static int mFontDValue = -1;

    public static void clear() {
        mScreenInch = -1;
        mScreenPPI = -1;
        mFontSize = -1;
    }

    /**
     * 获取手机屏幕尺寸
     *
     * @return 屏幕尺寸，单位：英寸
     */
    private static double getScreenInch(Context context) {
        // Pythagoras on physical width and height: 1080 px at 420 dpi is 2.57 in, 2340 px at 420
        // dpi is 5.57 in, giving a 6.13 in diagonal.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.i("LayoutDesigner", "Screen inches : " + screenInches);
        return screenInches;
    }

    /**
     * 获取手机像素密度 PPI (pixels Per Inch)
     *
     * @return 手机像素密度，单位：PPI
     */
    private static double getScreenPPI(Context context) {

        // Diagonal in pixels divided by diagonal in inches, reusing the cached inch value.
        if (mScreenInch < 0) {
            mScreenInch = getScreenInch(context);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double wx = Math.pow(dm.widthPixels, 2);
        double hy = Math.pow(dm.heightPixels, 2);
        double ppi = Math.sqrt(wx + hy) / mScreenInch;
        Log.i("LayoutDesigner", "Screen ppi : " + ppi);
        return ppi;
    }

    /**
     * 设计字体大小 单位：像素
     */
    public static int getFontSize(Context context) {

        // Recomputes both values when either is still unset.
        if (mScreenInch < 0 || mScreenPPI < 0) {
            mScreenInch = getScreenInch(context);
            mScreenPPI = getScreenPPI(context);
        }

        // A 6 in screen at 400 ppi gives (0.066 + 0.08) * 400 = 58.4, truncated to 58 px.
        int fontSize = (int) ((0.011 * mScreenInch + 0.08) * mScreenPPI);

        // 字体实际高度与字号之差
        Paint textPaint = new Paint();
        textPaint.setTextSize(20);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The log prints fontSize minus this difference, but the returned size is not reduced by
        // it.
        mFontDValue = (int) (fm.bottom - fm.top) - 20;

        Log.i("LayoutDesigner", "Screen fontSize : " + (fontSize - mFontDValue));
        return fontSize;
    }

    /**
     * @param textPaint
     * @return 理论行距与字号之比
     */
    public static float getLineBreakHeightRatio(Context context, Paint textPaint) {
        // Screens under 4.3 in use 1.35 times the text size, others 1.5, minus the descent; size
        // 40 with descent 10 on a 5 in screen gives (60 - 10) / 40 = 1.25.
        if (mScreenInch < 0) {
            mScreenInch = getScreenInch(context);
        }
        float lineHeightBaseFontSize = textPaint.getTextSize();
        float baseDelt = textPaint.descent();
        float lineBreakHeightFloat =
                (mScreenInch < 4.3 ? 1.35f : 1.5f) * lineHeightBaseFontSize - baseDelt;

        return lineBreakHeightFloat / lineHeightBaseFontSize;
    }
}
