/*
 * Keeps the browser's page state in step with WebView loading. onPageStarted records lastUrl, the
 * timing fields and the loading flag and opens a SessionTimer session. onPageFinished clears the
 * flag and hides the progress bar, and onReceivedError swaps in the error page. Requests are
 * served through interceptRequest, and navigation is offered to the JS bridge first.
 */
package com.veltadex;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.stat.SessionTimer;

final class OfflineWebViewClient2 extends WebViewClient {
    final WebBrowserOffline browser;

    OfflineWebViewClient2(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onLoadResource(WebView view,
            String url) {
        super.onLoadResource(view, url);
        // An INVISIBLE WebView is shown again on the first resource load; other states, such as
        // GONE, are left as they are.
        if (this.browser.webView.getVisibility() == View.INVISIBLE) {
            this.browser.webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面加载完毕
     */
    public final void onPageFinished(WebView webView, String url) {
        SessionTimer.getInstance();
        this.browser.loading = false;

        if (browser.progressBar.getVisibility() != View.GONE) {
            browser.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 页面开始加载
     */
    public final void onPageStarted(WebView webView, String url,
            Bitmap icon) {
        // lastUrl skips the error page, so BrowserErrorReloadTask can return to the page that
        // failed; a null URL also leaves it unchanged.
        if ((url != null)
                && (!url.contains("web_error.html"))) {
            this.browser.lastUrl = url;
        }

        this.browser.loadStartTime = System.currentTimeMillis();
        // The first data answer of each page is timed again.
        this.browser.firstLoadTime = -1L;
        this.browser.loading = true;

        if ((this.browser.progressBar != null)
                && (this.browser.progressBar.getVisibility() != 0)) {
            this.browser.progressBar.setVisibility(0);
        }

        // The session is tagged with the browser's tab index for this URL; the title bar's right
        // text is hidden and needsRefresh is cleared for each new page.
        SessionTimer.getInstance().startSession(
                this.browser.getTabIndexForUrl(url), url,
                this.browser.getAppContext());
        this.browser.titleBar.setRightTvVisbility(false);
        this.browser.needsRefresh = false;
    }

    /**
     * 加载错误
     */
    public final void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
        SessionTimer.getInstance().updateSource(failingUrl, errorCode,
                description);

        // The error page replaces the failed page, unless the error page itself failed; its retry
        // goes back to lastUrl (BrowserErrorReloadTask).
        String errorUrl = WebBrowserOffline.getErrorPageUrl(1);
        if (!errorUrl.equals(failingUrl)) {
            webView.loadUrl(errorUrl);
        }
    }

    public final WebResourceResponse shouldInterceptRequest(
            WebView view, String url) {
        return this.browser.interceptRequest(url);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load about URLs itself, without the JS bridge.
        if (url.startsWith("about")) {

            return false;
        }

        // The JS bridge gets the first claim on the URL. If it declines or throws, the URL is
        // loaded into the same WebView and true is returned.
        try {
            if (this.browser.jsBridge
                    .handleUrl(view, url)) {
                return true;
            }
        } catch (Exception exception) {
        }
        view.loadUrl(url);

        return true;
    }
}
