package com.tencent.mobileqq.webview.build;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.tencent.biz.pubaccount.CustomWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

/**
 * Part of the host app stand-in: the web view clients of its web screens and dialogs, which pass
 * each page event on to the screen's builder.
 */
final class PageClients {

    /** The page events a builder takes. */
    interface Listener {

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int progress);

        void onReceivedTitle(WebView view, String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    static void install(final CustomWebView webView, final Listener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return listener.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                listener.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                listener.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                listener.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return listener.onJsAlert(webView, url, message, new JsResult(result));
            }
        });
    }

    private PageClients() {
    }
}
