/*
 * Handles page events for the pay dialog's WebView. On each finished load it copies the page title
 * into the title bar and then passes the URL to the dialog's onPageLoad. Link clicks go through
 * the JavaScript bridge first and are otherwise loaded in place.
 */
package com.veltadex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.common.DebugLog;

final class TitleWebViewClient extends WebViewClient {
    private final PayWebDialog outer;

    TitleWebViewClient(PayWebDialog paywebdialog) {
        outer = paywebdialog;
    }

    public final void onPageFinished(WebView webview, String url) {
        
        super.onPageFinished(webview, url);
        
        StringBuilder sb= new StringBuilder();
        sb.append("title ").append(outer.webView.getTitle());
        
        DebugLog.logDebug();
       
        outer.titleView.setText(outer.webView.getTitle());
        outer.onPageLoad(url);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
    }

    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    /**
     * About URLs go to the WebView's default handling; anything else is first offered to jsBridge,
     * and if that declines or throws, it is loaded here and true reports it as handled.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean handled;
        DebugLog.logDebug();
         if (url.startsWith("about")) {
            handled = false;
        } else {
            try {
                if (outer.jsBridge.shouldOverrideLoad(webview, url))
                    return true;
            } catch (Exception exception) {
                // 处理失败时按普通链接加载
            }
            webview.loadUrl(url);

            handled = true;
        }

        return handled;
    }
}
