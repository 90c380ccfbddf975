package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.app.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stands in for the host app's drawable of a remote image: it loads the image on a pool thread
 * and draws it into its bounds once loaded.
 */
public class URLDrawable extends Drawable {

    private volatile Bitmap bitmap;

    private URLDrawable(final String url) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return;
                }
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        invalidateSelf();
                    }
                });
            }
        }, 5, null, true);
    }

    public static Drawable getDrawable(String url, URLDrawableOptions options) {
        return new URLDrawable(url);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** How the host loads the image; the defaults here. */
    public static class URLDrawableOptions {

        public static URLDrawableOptions obtain() {
            return new URLDrawableOptions();
        }
    }
}
