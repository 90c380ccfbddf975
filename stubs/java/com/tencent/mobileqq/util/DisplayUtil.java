package com.tencent.mobileqq.util;

import android.content.Context;

/**
 * Stands in for the host app's dp to pixel helper.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
