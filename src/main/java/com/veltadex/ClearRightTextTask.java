/*
 * Runnable that first hides the title bar's right text and then loads the browser's contentUrl
 * into its web view again.
 */
package com.veltadex;

final class ClearRightTextTask implements Runnable {

    final WebBrowserForContentsOffline browser;

    ClearRightTextTask(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void run()
    {
        browser.titleBar.setRightTvVisbility(false);
        browser.webView.loadUrl(browser.contentUrl);
    }
}
