/*
 * Applies the platform's default window animation style to the activity of the given
 * JSContentForQQ when the SDK level is above 3, just as SmsWindowAnimationRunnable does for
 * JSSendSMS.
 */
package com.veltadex.qq.web.js;

import android.os.Build;

final class WindowAnimationRunnable implements Runnable {
    @Override
    public final void run() {
        if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
            content.getActivity().getWindow().setWindowAnimations(android.R.style.Animation);
        }
    }

    final JSContentForQQ content;

    WindowAnimationRunnable(JSContentForQQ content) {
        this.content = content;
    }
}
