/*
 * WebViewClient for the offline contents browser. It keeps the loading flag, progress bar, title
 * and view visibility in step with page loads and reports starts and errors to SessionTimer.
 * Navigation first tries the JS bridge, then sends sms: urls to an external activity and loads any
 * other url in this view.
 */
package com.veltadex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltadex.stat.SessionTimer;

final class OfflineWebViewClient extends WebViewClient {

    final WebBrowserForContentsOffline browser;

    OfflineWebViewClient(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // The view may stay invisible until content arrives; the first resource load makes it
        // visible.
        if (browser.webView.getVisibility() == View.INVISIBLE) {
            browser.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        SessionTimer.getInstance();
        browser.isLoading = false;
        if (browser.webView.getVisibility() == View.INVISIBLE) {
            browser.webView.setVisibility(View.VISIBLE);
        }
        if (browser.progressBar.getVisibility() != View.GONE) {
            browser.progressBar.setVisibility(View.GONE);
        }

        // The title is taken from the page only while goingBack is set; otherwise onReceivedTitle
        // in the chrome client sets it.
        if (browser.goingBack) {
            if (browser.titleBar != null) {
                browser.titleBar.setTitle(view.getTitle());
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        browser.isLoading = true;
        // The title is cleared only when the bar was not already visible, so a page start during a
        // running load keeps the shown title.
        if (browser.progressBar.getVisibility() != View.VISIBLE) {
            browser.progressBar.setVisibility(View.VISIBLE);
            if (browser.titleBar != null) {
                browser.titleBar.setTitle("");
            }
        }
        browser.startTime = System.currentTimeMillis();
        // Each page start opens a timing session keyed by url.
        SessionTimer.getInstance().startSession(5, url,
                browser.getAppContext());
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        SessionTimer.getInstance().updateSource(failingUrl, errorCode,
                description);
        // The error page replaces the failed page, unless the error page itself failed.
        String errorUrl = WebBrowserForContentsOffline.getErrorPageUrl(0);
        if (!errorUrl.equals(failingUrl)) {
            view.loadUrl(errorUrl);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
            String url) {
        return browser.interceptRequest(url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // about urls, such as about:blank, are left to the WebView itself.
        if (url.startsWith("about")) {
            return false;
        }
        try {
            // Exceptions from the bridge are swallowed, so the url falls through to the sms and
            // load handling.
            if (browser.jsBridge.handleUrl(view, url)) {
                return true;
            }
        } catch (Exception e) {

        }
        if (url != null && url.toLowerCase().startsWith("sms:")) { // handling
            // sms
            String address = null;
            String body = null;
            int position = url.indexOf("?");
            if (position != -1) {
                // For sms:123?body=hi the position is 7, the address is index 4 up to the question
                // mark, 123, and the body starts six past it, skipping ?body=, giving hi.
                address = url.substring(4, position);
                // When nothing follows those six characters the body is empty; a url ending sooner
                // leaves body null.
                if (position + 6 <= url.length()) {
                    body = url.substring(position + 6, url.length());
                }
            }
            Uri myUri = Uri.parse(url);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, myUri);
            // setType also clears the data uri set in the constructor, so in this case the intent
            // carries the number and text only as extras.
            if (address != null && body != null) {
                sendIntent.putExtra("sms_body", body);
                sendIntent.putExtra("address", address);
                sendIntent.setType("vnd.android-dir/mms-sms");
            }
            browser.startActivity(sendIntent);
        } else {
            view.loadUrl(url);
        }
        // Returning true means every non-about url is handled here, by the bridge, an external
        // activity or loadUrl in this same view.
        return true;
    }
}
