/*
 * Runnable that loads the browser's contentUrl into its web view again, without changing
 * currentUrl.
 */
package com.veltadex;

final class ReloadUrlTask implements Runnable {
    final WebBrowserForContentsOffline browser;

    ReloadUrlTask(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        browser.webView.loadUrl(browser.contentUrl);
    }
}
