/*
 * Refreshes the browser's bottom menu whenever the dialog it listens to is dismissed, for any
 * reason.
 */
package com.veltadex;

import android.content.DialogInterface;

final class BrowserDismissListener implements DialogInterface.OnDismissListener {
    final WebBrowserOffline browser;

    BrowserDismissListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.browser.updateBottomMenu();
    }
}
