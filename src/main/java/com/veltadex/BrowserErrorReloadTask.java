/*
 * Retry action for the error page. If the WebView's current history entry is web_error.html, it
 * reloads lastUrl, the last non-error URL that OfflineWebViewClient2 recorded. Nothing happens
 * when lastUrl is null or blank.
 */
package com.veltadex;

final class BrowserErrorReloadTask implements Runnable {
    final WebBrowserOffline browser;

    BrowserErrorReloadTask(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void run() {
        String url = this.browser.webView.copyBackForwardList()
                .getCurrentItem().getUrl();

        if (url.contains("web_error.html") && this.browser.lastUrl != null
                && this.browser.lastUrl.trim().length() > 0) {
            this.browser.webView.loadUrl(this.browser.lastUrl);
        }
    }
}
