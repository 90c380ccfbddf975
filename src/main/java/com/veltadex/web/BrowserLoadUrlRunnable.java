/*
 * Runnable holding a VIPBrowser and a URL; when run, it loads that URL into the browser's webView.
 */
package com.veltadex.web;

final class BrowserLoadUrlRunnable implements Runnable {
    final VIPBrowser browser;
    private final String url;

    BrowserLoadUrlRunnable(VIPBrowser vIPBrowser, String str) {
        browser = vIPBrowser;
        url = str;
    }

    @Override
    public final void run() {
        browser.webView.loadUrl(url);
    }
}
