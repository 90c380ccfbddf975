package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stands in for the host app's page loading bar of its web screens.
 */
public class WebViewProgressBar extends ProgressBar {

    public WebViewProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** The controller that drives this bar. */
    public void setController(WebViewProgressBarController controller) {
        controller.setBar(this);
    }
}
