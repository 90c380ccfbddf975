package com.tencent.mobileqq.webview.swift;

import com.tencent.biz.pubaccount.CustomWebView;

/**
 * Stands in for the host app's answer channel of one jsbridge call: the result goes to the page
 * function the call named as its callback.
 */
public class JsBridgeListener {

    private final CustomWebView webView;
    private final String callback;

    public JsBridgeListener(CustomWebView webView, String callback) {
        this.webView = webView;
        this.callback = callback;
    }

    /** Answers the call with the result (JSON or a script value), or with nothing. */
    public void onComplete(Object result) {
        if (callback != null && callback.length() > 0) {
            if (result == null) {
                webView.callJs(callback);
            } else {
                webView.callJs(callback, result.toString());
            }
        }
    }

    public void a(Object result) {
        onComplete(result);
    }
}
