package com.tencent.mobileqq.jsp;

import com.tencent.mobileqq.webview.swift.WebViewPlugin;

/**
 * Stands in for the host app's web page plug-in for its screen UI. None of its calls is offered in this
 * stand-in, so it takes no jsbridge call.
 */
public class UiApiPlugin extends WebViewPlugin {
}
