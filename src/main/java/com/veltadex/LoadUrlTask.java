/*
 * Runnable that loads the browser's contentUrl into its web view and records it as currentUrl;
 * when contentUrl is null it shows a short toast on the host activity instead.
 */
package com.veltadex;

import android.widget.Toast;

import com.veltadex.view.ReaderToast;

final class LoadUrlTask implements Runnable {
    final WebBrowserForContentsOffline browser;

    LoadUrlTask(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        if (null != browser.contentUrl) {
            browser.webView.loadUrl(browser.contentUrl);
            browser.currentUrl = browser.contentUrl;
        } 
        else {
            ReaderToast.makeText(browser.getHostActivity(),"无效的URL", Toast.LENGTH_SHORT).show();
        }
    }
}
