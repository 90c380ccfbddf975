/*
 * WebViewClient for a WebDialog that leaves page start, finish and error callbacks to the default
 * WebViewClient and sends each clicked link through the owner's JS bridge before loading it in the
 * same WebView.
 */
package com.veltadex.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DialogWebViewClient extends WebViewClient {
    final WebDialog owner;

    DialogWebViewClient(WebDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * about: 开头的交给 WebView 自己处理，其余先交给 JS 桥处理，未处理的在当前 WebView 中加载
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean processed;
        if (url.startsWith("about"))
            return false;
        // An exception from the bridge is swallowed, so the URL still falls through to the
        // in-place load below instead of aborting the navigation.
        try {
            if (owner.jsBridge.tryHandleUrl(view, url))
                return true;
        } catch (Exception ex) {
        }

        view.loadUrl(url);
        processed = true;
        return processed;
    }
}
