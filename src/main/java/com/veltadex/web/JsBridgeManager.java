/*
 * Wraps one JsBridge per page: interfaces are added to it by name, URLs are offered to it for
 * handling, and release clears its script and drops it. Two static helpers prepare a WebView: one
 * appends app tokens to its user agent, the other removes bridge objects that the platform itself
 * exposes.
 */
package com.veltadex.web;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltadex.web.js.JsBridge;

/**
 * 功能描述：Javascript桥接管理器<br/>
 */
public final class JsBridgeManager {
    public JsBridge bridge = null;

    /**
     * 默认构造函数
     */
    public JsBridgeManager() {
        bridge = new JsBridge();
    }

    /**
     * 移除Webview中已有的js接口，防止安全漏洞
     */
    public static void removeJsInterfaces(WebView webView) {
        // removeJavascriptInterface exists from API 11; the accessibility objects are removed only
        // above API 15.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        if (Build.VERSION.SDK_INT > 15) {
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public static void setUserAgent(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Keeps the WebView's default user agent and appends "V1_AND_SQ_5.0.1 " and "VeltaDex ",
        // so the browser string is still sent.
        StringBuffer sb = new StringBuffer(webSettings.getUserAgentString());
        sb.append("V1_AND_SQ_5.0.1 ").append("VeltaDex ");
        webSettings.setUserAgentString(sb.toString());
    }

    /**
     * 资源回收.
     */
    public final void release() {
        // The script is cleared through the bridge before the reference is dropped.
        bridge.injectScript(null);
        bridge = null;
    }

    public final void addJsInterface(Object jsInterface, String name) {
        this.bridge.add(jsInterface, name);
    }

    public final void injectScript(String script) {
        this.bridge.injectScript(script);
    }

    /**
     * URL重定向.
     */
    public final boolean shouldOverrideLoad(WebView webView, String url) {
        // True only when the bridge handles the URL; an exception from the bridge counts as not
        // handled.
        try {
            if (this.bridge.handleUrl(webView, url)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
