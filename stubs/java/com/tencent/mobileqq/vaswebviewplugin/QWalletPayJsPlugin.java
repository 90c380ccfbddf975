package com.tencent.mobileqq.vaswebviewplugin;

import com.tencent.mobileqq.webview.swift.WebViewPlugin;

/**
 * Stands in for the host app's web page plug-in for its wallet payments. None of its calls is offered in this
 * stand-in, so it takes no jsbridge call.
 */
public class QWalletPayJsPlugin extends WebViewPlugin {
}
