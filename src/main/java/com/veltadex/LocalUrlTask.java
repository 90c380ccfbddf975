/*
 * Runnable that loads a page url built from the file name at the end of contentUrl.
 */
package com.veltadex;

final class LocalUrlTask implements Runnable {
    final WebBrowserForContentsOffline browser;

    LocalUrlTask(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        // The name is everything after the last slash, so "a/b/c.html" gives "c.html"; with no
        // slash lastIndexOf is -1 and the whole url is kept.
        final String contentName = browser.contentUrl.substring(browser.contentUrl
                .lastIndexOf("/") + 1);
        final String url = browser.buildPageUrl(contentName);
        browser.webView.loadUrl(url);
    }
}
