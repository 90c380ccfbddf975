package com.tencent.biz.pubaccount;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.tencent.mobileqq.webview.swift.WebViewPluginEngine;
import com.tencent.smtt.sdk.WebView;

/**
 * Stands in for the host app's web view with plug-ins: jsbridge:// URLs the page opens go to its
 * plug-in engine instead of loading, and callJs runs script in the page.
 */
public class CustomWebView extends WebView {

    private WebViewPluginEngine pluginEngine;
    private WebViewClient client = new WebViewClient();

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebViewClient(new BridgeClient());
    }

    public void setPluginEngine(WebViewPluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    public WebViewPluginEngine getPluginEngine() {
        return pluginEngine;
    }

    /** The client sees every page event; jsbridge URLs are taken before it. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    /** Loads the URL as given; this web view loads every URL as given. */
    public void loadUrlOriginal(String url) {
        loadUrl(url);
    }

    /** Runs func(args...) in the page, on the main thread. */
    public void callJs(String func, String... args) {
        final String script = func + "(" + String.join(",", args) + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class BridgeClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            if (url.startsWith("jsbridge://")) {
                if (pluginEngine != null) {
                    pluginEngine.a(url, 0, null);
                }
                return true;
            }
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }
    }
}
