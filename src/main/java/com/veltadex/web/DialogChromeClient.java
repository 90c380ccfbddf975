/*
 * Chrome client for a WebDialog that keeps a reference to its owner, does nothing on progress
 * updates and passes received titles to the default WebChromeClient handling.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DialogChromeClient extends WebChromeClient {
    final WebDialog owner;

    DialogChromeClient(WebDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }


}
