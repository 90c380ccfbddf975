package com.tencent.widget.immersive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Stands in for the host app's immersive (translucent status bar) helpers.
 */
public class ImmersiveUtils {

    /** 1 when the system can draw content under a translucent status bar, else 0. */
    public static int isSupporImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 1 : 0;
    }

    /** The status bar height in pixels. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /** The margin that keeps an activity's top bar below the status bar. */
    public static int a(Activity activity) {
        return getStatusBarHeight(activity);
    }
}
