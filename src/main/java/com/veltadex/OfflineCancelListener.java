/*
 * Dialog cancel listener that calls the browser's updateTitleImg, so the title image is refreshed
 * whenever the dialog is cancelled.
 */
package com.veltadex;

import android.content.DialogInterface;

final class OfflineCancelListener implements DialogInterface.OnCancelListener {

    final WebBrowserForContentsOffline browser;

    OfflineCancelListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        browser.updateTitleImg();
    }
}
