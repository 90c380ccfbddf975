package com.veltadex;

import com.veltadex.common.DebugLog;
import com.veltadex.web.PayWebDialog;

final class BrowserWebDialogCallback
        implements PayWebDialog.OnPageDoneListener {
    final WebBrowserOffline browser;

    BrowserWebDialogCallback(WebBrowserOffline browser) {
        this.browser = browser;
    }

    /**
     * The pay dialog is closed and cleared on both outcomes; the page is reloaded only on
     * success.
     */
    public final void onPageDone(boolean success) {
        DebugLog.trace();

        browser.rechargeDialog.dismiss();
        browser.rechargeDialog = null;

        if (success)
            browser.reloadWebView();
    }
}
