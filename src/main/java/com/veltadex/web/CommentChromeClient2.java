/*
 * Drives the comment dialog's progress bar from WebView progress updates and hides the bar as soon
 * as a page title arrives.
 */
package com.veltadex.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommentChromeClient2 extends WebChromeClient {
    private final CommentWebDialog outer;

    CommentChromeClient2(CommentWebDialog commentwebdialog) {
        outer = commentwebdialog;
    }

    public final void onProgressChanged(WebView webview, int progress) {
        outer.progressBar.setProgress(progress);
    }

    public final void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        // 8 is View.GONE; the check avoids setting the visibility again when the bar is already
        // hidden.
        if (outer.progressBar.getVisibility() != 8)
            outer.progressBar.setVisibility(8);
    }
}
