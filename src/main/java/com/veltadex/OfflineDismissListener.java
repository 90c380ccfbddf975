/*
 * Dialog dismiss listener that calls the browser's updateTitleImg, so the title image is refreshed
 * whenever the dialog goes away.
 */
package com.veltadex;

import android.content.DialogInterface;

final class OfflineDismissListener implements DialogInterface.OnDismissListener {

    final WebBrowserForContentsOffline browser;

    OfflineDismissListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        browser.updateTitleImg();
    }
}
