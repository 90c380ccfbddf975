package com.tencent.mobileqq.widget;

/**
 * Stands in for the host app's controller that animates a web screen's loading bar.
 */
public class WebViewProgressBarController {
}
