package com.veltadex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebDialogViewClient extends WebViewClient {

    final WebDialog dialog;

    WebDialogViewClient(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (url.startsWith("about")) {
            return false;
        }
        try {
            if (dialog.bridge.shouldOverrideLoad(webview, url)) {

                return true;
            }
        } catch (Exception e) {
            // do nothing
        }
        webview.loadUrl(url);
        return true;
    }
}
