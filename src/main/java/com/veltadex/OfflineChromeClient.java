/*
 * WebChromeClient for the offline contents browser: each progress step moves the progress bar and
 * is reported to the shared SessionTimer, and a received title hides the bar and becomes the title
 * bar text.
 */
package com.veltadex;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltadex.stat.SessionTimer;

final class OfflineChromeClient extends WebChromeClient {
    final WebBrowserForContentsOffline browser;

    OfflineChromeClient(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        browser.progressBar.setProgress(newProgress);
        SessionTimer.getInstance().recordProgress(newProgress,
                browser.getAppContext());
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title can arrive before the page finishes, so the bar is hidden here as well as in
        // onPageFinished.
        if (browser.progressBar.getVisibility() != View.GONE) {
            browser.progressBar.setVisibility(View.GONE);
        }
        browser.titleBar.setTitle(title);
    }
}
