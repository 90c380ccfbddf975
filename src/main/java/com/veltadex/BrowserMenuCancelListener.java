/*
 * When a dialog is cancelled, closes all panels of the host activity's window; unlike
 * BrowserCancelListener, it leaves the bottom menu untouched.
 */
package com.veltadex;

import android.content.DialogInterface;

final class BrowserMenuCancelListener implements
        DialogInterface.OnCancelListener {
    final WebBrowserOffline browser;

    BrowserMenuCancelListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onCancel(DialogInterface dialog) {
        this.browser.getHostActivity().getWindow().closeAllPanels();
    }
}
