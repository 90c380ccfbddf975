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
        // Order: dismiss the buy dialog, report completion, and start buying only when the page
        // reports a finished purchase.
        DebugLog.flush();
        browser.buyDialog.dismiss();
        browser.onPayDialogDone();
        if (isAfterBuy) {
            browser.startBuy();
        }
    }
}
