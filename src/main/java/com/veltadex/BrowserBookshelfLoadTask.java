/*
 * Reloads the browser's current URL into its WebView, first reporting to RedDotReporter with code
 * 3 when that URL contains bookshelf.html.
 */
package com.veltadex;

import com.veltadex.qq.reddot.RedDotReporter;

final class BrowserBookshelfLoadTask implements Runnable {
    final WebBrowserOffline browser;

    BrowserBookshelfLoadTask(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void run() {
        if (this.browser.currentUrl.contains("bookshelf.html")) {
            RedDotReporter.report(this.browser.context, 3);
        }
        this.browser.webView.loadUrl(this.browser.currentUrl);
    }
}
