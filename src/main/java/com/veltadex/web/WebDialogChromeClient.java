/*
 * Chrome client attached by WebDialog; it ignores progress updates and passes received titles to
 * the default WebChromeClient handling, so neither changes the dialog.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebDialogChromeClient extends WebChromeClient {

    final WebDialog dialog;

    WebDialogChromeClient(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public final void onProgressChanged(WebView webview, int progress) {
    }

    @Override
    public final void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
    }
}
