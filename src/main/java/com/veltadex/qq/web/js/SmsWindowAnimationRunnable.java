/*
 * Applies the platform's default window animation style to the activity of the given JSSendSMS,
 * but only when the platform SDK level is above 3.
 */
package com.veltadex.qq.web.js;

import android.os.Build;

final class SmsWindowAnimationRunnable implements Runnable {
    @Override
    public final void run() {
        if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
            sms.getActivity().getWindow().setWindowAnimations(android.R.style.Animation);
        }
    }

    final JSSendSMS sms;

    SmsWindowAnimationRunnable(JSSendSMS sms) {
        this.sms = sms;
    }
}
