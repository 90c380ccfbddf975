package com.tencent.mobileqq.webviewplugin;

import android.app.Activity;

import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;

import java.util.List;

/**
 * Stands in for the host app's older name of its web view plug-in engine.
 */
public class WebViewPluginEngine extends com.tencent.mobileqq.webview.swift.WebViewPluginEngine {

    public WebViewPluginEngine(Activity activity, CustomWebView webView, List<WebViewPlugin> plugins) {
        super(activity, webView, plugins);
    }
}
