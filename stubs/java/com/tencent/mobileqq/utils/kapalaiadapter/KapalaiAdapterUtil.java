package com.tencent.mobileqq.utils.kapalaiadapter;

import android.graphics.Bitmap;

/**
 * Stands in for the host app's bitmap scaling for devices whose own scaling misbehaves.
 */
public class KapalaiAdapterUtil {

    private static final KapalaiAdapterUtil INSTANCE = new KapalaiAdapterUtil();

    public static KapalaiAdapterUtil getInstance() {
        return INSTANCE;
    }

    public static KapalaiAdapterUtil getKAUInstance() {
        return INSTANCE;
    }

    /** The bitmap scaled to size x size. */
    public Bitmap resizeBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** The bitmap scaled to size x size in ARGB_8888. */
    public Bitmap createScaledBitmapByConfig(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false), size, size, true);
    }
}
