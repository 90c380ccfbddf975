/*
 * Page client for WebDialog's WebView; page start, finish and error callbacks defer to
 * WebViewClient, while link navigation goes through the dialog's bridge first.
 */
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
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // URLs starting with "about" go back to the WebView (false). Any other URL is offered to
        // the bridge. If the bridge declines, or the call throws (also when bridge is still null),
        // the URL loads in this same WebView, so navigation stays in the dialog.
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
