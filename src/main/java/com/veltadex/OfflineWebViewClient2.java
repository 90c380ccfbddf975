package com.veltadex;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.stat.SessionTimer;

/**
 * Routes this offline browser's WebView page events to the owning WebBrowserOffline, keeping its
 * loading flags, progress bar and stats in step.
 */
final class OfflineWebViewClient2 extends WebViewClient {
    final WebBrowserOffline browser;

    OfflineWebViewClient2(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onLoadResource(WebView paramWebView,
            String paramString) {
        // The WebView is revealed on the first resource of any load if it is still INVISIBLE.
        super.onLoadResource(paramWebView, paramString);
        if (this.browser.webView.getVisibility() == View.INVISIBLE) {
            this.browser.webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面加载完毕
     */
    public final void onPageFinished(WebView webView, String paramString) {
        SessionTimer.getInstance();
        this.browser.pageLoading = false;

        if (browser.progressBar.getVisibility() != View.GONE) {
            browser.progressBar.setVisibility(View.GONE);
        }

        // History is cleared only after the load finishes, so the page just loaded stays as the
        // one entry.
        if (this.browser.clearHistoryOnFinish) {
            this.browser.webView.clearHistory();
            WebBrowserOffline.resetHistory(this.browser);
        }

        // The index page is loaded at most once, the first time a URL containing "index.html"
        // finishes while indexLoaded is false.
        if ((!browser.indexLoaded) && (paramString.contains("index.html"))) {
            this.browser.loadIndexPage();
        }
        WebBrowserOffline.refreshTitle(this.browser);
        this.browser.refreshNavigation();
    }

    /**
     * 页面开始加载
     */
    public final void onPageStarted(WebView webView, String paramString,
            Bitmap icon) {
        // The error page never overwrites lastUrl, so BrowserErrorReloadTask can return to the
        // real page.
        if ((paramString != null)
                && (!paramString.contains("web_error.html"))) {
            this.browser.lastUrl = paramString;
        }

        this.browser.pageStartTime = System.currentTimeMillis();
        WebBrowserOffline.resetPageState(this.browser);
        this.browser.pageLoading = true;

        if ((this.browser.progressBar != null)
                && (this.browser.progressBar.getVisibility() != 0)) {
            this.browser.progressBar.setVisibility(0);
        }

        SessionTimer.getInstance().startSession(
                this.browser.getPageTypeOf(paramString), paramString,
                this.browser.getAppContext());
        this.browser.topBar.setRightTvVisbility(false);
        // A new page start cancels any pending reload request.
        this.browser.reloadPending = false;
    }

    /**
     * 加载错误
     */
    public final void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
        SessionTimer.getInstance().updateSource(failingUrl, errorCode,
                description);

        // When an error page is configured, it replaces the failed page and no retry is made.
        if (this.browser.useErrorPage) {
            webView.loadUrl(WebBrowserOffline
                    .getErrorPageUrl());
            return;
        }

        webView.loadUrl(failingUrl);
        WebBrowserOffline.retryLoad(this.browser);
    }

    public final WebResourceResponse shouldInterceptRequest(
            WebView view, String url) {
        return this.browser.interceptRequest(url);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs starting with "about" are left to the WebView itself.
        if (url.startsWith("about")) {

            return false;
        }

        // An exception from the handler is ignored and the URL is loaded here as if it were not
        // handled.
        try {
            if (this.browser.urlHandler
                    .shouldHandleUrl(view, url)) {
                return true;
            }
        } catch (Exception exception) {
        }
        // Returning true keeps every other URL inside this WebView.
        view.loadUrl(url);

        return true;
    }
}
