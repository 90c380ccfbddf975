/*
 * Loads a URL fixed at construction into the comment dialog's WebView when run, so callers can
 * post the load to the WebView's thread.
 */
package com.veltadex.web;

final class LoadUrlRunnable2 implements Runnable {
    private final CommentWebDialog outer;

    private final String pageUrl;

    LoadUrlRunnable2(CommentWebDialog commentwebdialog, String url) {
        outer = commentwebdialog;
        pageUrl = url;
    }

    public final void run() {
        outer.webView.loadUrl(pageUrl);
    }
}
