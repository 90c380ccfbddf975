package com.veltadex;

import com.veltadex.common.DebugLog;
import com.veltadex.web.PayWebDialog;

final class OfflinePageLoadListener implements PayWebDialog.OnPageDoneListener {

    final WebBrowserForContentsOffline browser;

    OfflinePageLoadListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onPageDone(final boolean isAfterBuy) {
        // The buy dialog is dismissed; the page is reloaded only when it reports a finished
        // purchase.
        DebugLog.flush();
        browser.buyDialog.dismiss();
        if (isAfterBuy) {
            browser.reloadWebView();
        }
    }
}
