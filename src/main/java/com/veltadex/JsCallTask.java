/*
 * Runnable that runs a JavaScript call in the browser's web view, with the item's first value as
 * the function name and its second as the argument text, so "f" and "1" give javascript:f(1).
 */
package com.veltadex;

import com.veltadex.offline.OfflineItem;

final class JsCallTask implements Runnable {
    final WebBrowserForContentsOffline browser;

    private final OfflineItem jsCall;

    JsCallTask(final WebBrowserForContentsOffline browser,
            final OfflineItem jsCall) {
        this.browser = browser;
        this.jsCall = jsCall;
    }

    @Override
    public final void run() {
        browser.webView.loadUrl("javascript:" + jsCall.getFirst() + "("
                + jsCall.getSecond() + ")");
    }
}
