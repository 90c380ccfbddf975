package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebDialogChromeClient extends WebChromeClient {

    final WebDialog dialog;

    WebDialogChromeClient(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
    }

    @Override
    public final void onReceivedTitle(WebView webview, String s) {
        super.onReceivedTitle(webview, s);
    }
}
