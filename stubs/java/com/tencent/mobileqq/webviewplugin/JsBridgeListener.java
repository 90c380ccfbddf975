package com.tencent.mobileqq.webviewplugin;

import com.tencent.biz.pubaccount.CustomWebView;

/**
 * Stands in for the host app's older name of its jsbridge answer channel.
 */
public class JsBridgeListener extends com.tencent.mobileqq.webview.swift.JsBridgeListener {

    public JsBridgeListener(CustomWebView webView, String callback) {
        super(webView, callback);
    }
}
