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

    public final void onPageFinished(WebView webview, String s) {
        
        super.onPageFinished(webview, s);
        
        StringBuilder sb= new StringBuilder();
        sb.append("title ").append(outer.webView.getTitle());
        
        DebugLog.logDebug();
       
        outer.titleView.setText(outer.webView.getTitle());
        outer.onPageLoad(s);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        boolean flag;
        DebugLog.logDebug();
         if (s.startsWith("about")) {
            flag = false;
        } else {
            try {
                if (outer.jsBridge.shouldOverrideLoad(webview, s))
                    return true;
            } catch (Exception exception) {
                // 处理失败时按普通链接加载
            }
            webview.loadUrl(s);

            flag = true;
        }

        return flag;
    }
}
