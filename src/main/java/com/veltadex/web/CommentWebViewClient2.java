/*
 * Tracks page loading for CommentWebDialog by setting its loading flag and showing the progress
 * bar on start and hiding it on finish. A failed load is replaced by an error page, local if
 * present and otherwise from the server. Link clicks are offered first to the dialog's JavaScript
 * bridge and otherwise loaded inside the same WebView.
 */
package com.veltadex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.AppConfig;
import com.veltadex.common.BookRouter;

import java.io.File;

final class CommentWebViewClient2 extends WebViewClient {
    private final CommentWebDialog outer;

    CommentWebViewClient2(CommentWebDialog commentwebdialog) {
        outer = commentwebdialog;
    }

    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        outer.loading = false;
        // 8 is View.GONE here and 0 below is View.VISIBLE.
        if (outer.progressBar.getVisibility() != 8) {
            outer.progressBar.setVisibility(8);
        }
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
        outer.loading = true;
        if (outer.progressBar.getVisibility() != 0) {
            outer.progressBar.setVisibility(0);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        
        super.onReceivedError(view, errorCode, description, failingUrl);
        
        // A local error page under the web root takes precedence; otherwise the server's copy is
        // used.
        File file = new File(AppConfig.webRootPath + "pop_window_error.html");
        StringBuilder builder =new StringBuilder();
        if (!file.exists()) {
            builder.append(BookRouter.serverUrl).append("pop_window_error.html");
            // Skipping the load when the failing URL is the server error page itself keeps a
            // failing error page from being reloaded over and over.
            if (!builder.toString().equals(failingUrl)) {
                view.loadUrl(builder.toString());
            }
        } else {
            builder.append("file://").append(file.getAbsolutePath());
            view.loadUrl(builder.toString());
        }
        
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean handled;
        // URLs starting with about are left to the WebView's default handling by returning false.
        if (url.startsWith("about")) {
            handled = false;
        } else {
            try {
                // The bridge gets the first chance; if it declines or throws, the URL is loaded in
                // this same WebView and true tells the WebView the load is already handled.
                if (outer.webHelper.shouldOverrideLoad(webview, url))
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
