package com.tencent.biz.game;

import com.tencent.mobileqq.webview.swift.WebViewPlugin;

/**
 * Stands in for the host app's web page plug-in for the device's sensors. None of its calls is offered in this
 * stand-in, so it takes no jsbridge call.
 */
public class SensorAPIJavaScript extends WebViewPlugin {
}
