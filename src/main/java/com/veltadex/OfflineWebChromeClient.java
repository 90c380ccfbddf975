/*
 * Mirrors WebView load progress: each progress update is shown on the browser's progress bar and
 * passed, together with the app context, to SessionTimer's recordProgress.
 */
package com.veltadex;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltadex.stat.SessionTimer;

final class OfflineWebChromeClient extends WebChromeClient {
    final WebBrowserOffline browser;

    OfflineWebChromeClient(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onProgressChanged(WebView view, int progress) {
        this.browser.progressBar.setProgress(progress);

        SessionTimer.getInstance().recordProgress(progress,
                this.browser.getAppContext());
    }
}
