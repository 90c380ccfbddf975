/*
 * Loads a URL given at construction into the pay dialog's WebView when run, so the load can be
 * posted rather than done inline.
 */
package com.veltadex.web;

final class PageLoadRunnable implements Runnable {
    private final PayWebDialog outer;

    private final String url;

    PageLoadRunnable(PayWebDialog paywebdialog, String pageUrl) {
        outer = paywebdialog;
        url = pageUrl;
    }

    public final void run() {
        outer.webView.loadUrl(url);

    }
}
