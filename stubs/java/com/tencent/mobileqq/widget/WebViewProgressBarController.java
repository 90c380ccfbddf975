package com.tencent.mobileqq.widget;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stands in for the host app's controller that animates a web screen's loading bar.
 * Status 0 is a page load starting; before any status is entered it is -1.
 */
public class WebViewProgressBarController {

    private int status = -1;
    private WebViewProgressBar bar;

    void setBar(WebViewProgressBar bar) {
        this.bar = bar;
    }

    public int getStatus() {
        return status;
    }

    /** Status 0: the bar shows and runs from 0 towards 90 % while the page loads. */
    public void enterStatus(byte status) {
        this.status = status;
        if (status == 0 && bar != null) {
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(0);
            ObjectAnimator.ofInt(bar, "progress", 0, 90).setDuration(3000).start();
        }
    }
}
