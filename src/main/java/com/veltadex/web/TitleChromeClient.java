/*
 * Keeps the pay dialog's title bar text in step with the WebView's page title, while progress
 * updates are ignored.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltadex.common.DebugLog;

final class TitleChromeClient extends WebChromeClient {
    private final PayWebDialog outer;

    TitleChromeClient(PayWebDialog paywebdialog) {
        outer = paywebdialog;
    }

    public final void onProgressChanged(WebView webview, int progress) {
    }

    public final void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        // Reads getTitle() from the dialog's WebView rather than using the title argument.
        outer.titleView.setText(outer.webView.getTitle());
        
        DebugLog.logDebug();
    }
}
