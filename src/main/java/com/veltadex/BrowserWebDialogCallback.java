package com.veltadex;

import com.veltadex.util.DebugLog;
import com.veltadex.web.PayWebDialog;

final class BrowserWebDialogCallback
        implements PayWebDialog.OnPageDoneListener {
    final WebBrowserOffline browser;

    BrowserWebDialogCallback(WebBrowserOffline browser) {
        this.browser = browser;
    }

    /**
     * The pay dialog is closed and cleared on both outcomes; the chapter is reloaded only on
     * success.
     */
    public final void onPageDone(boolean success) {
        DebugLog.trace();

        browser.payDialog.dismiss();
        WebBrowserOffline.clearBuyDialog(browser);

        if (success)
            browser.reloadChapterAfterPay();
    }
}
