package com.tencent.mobileqq.webview.swift;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.tencent.biz.pubaccount.CustomWebView;

/**
 * Stands in for the host app's web view plug-in: the page's jsbridge calls are offered to each
 * plug-in of the web view's engine in turn, and a plug-in answers the page with callJs.
 */
public class WebViewPlugin {

    /** The activity and web view of the engine the plug-in is in; null until then. */
    public PluginRuntime mRuntime;
    protected Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A jsbridge call: jsbridge://pkgName/method/callback/args... Returns whether this plug-in
     * took it.
     */
    protected boolean handleJsRequest(JsBridgeListener listener, String url, String pkgName, String method, String... args) {
        return false;
    }

    /** Runs func(args...) in the page. */
    public void callJs(String func, String... args) {
        mRuntime.getWebView().callJs(func, args);
    }

    /** The result of an activity the plug-in started, with the plug-in's own request code. */
    public void onActivityResult(Intent data, byte requestCode, int resultCode) {
    }

    /** Where a plug-in runs. */
    public static class PluginRuntime {

        private final Activity activity;
        private final CustomWebView webView;
        final WebViewPluginEngine engine;

        PluginRuntime(Activity activity, CustomWebView webView, WebViewPluginEngine engine) {
            this.activity = activity;
            this.webView = webView;
            this.engine = engine;
        }

        /** The activity. */
        public Activity a() {
            return activity;
        }

        public CustomWebView getWebView() {
            return webView;
        }
    }
}
