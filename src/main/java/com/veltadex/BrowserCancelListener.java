/*
 * When a dialog is cancelled, closes all panels of the host activity's window and then refreshes
 * the browser's bottom menu.
 */
package com.veltadex;

import android.content.DialogInterface;

final class BrowserCancelListener implements DialogInterface.OnCancelListener {
    final WebBrowserOffline browser;

    BrowserCancelListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final void onCancel(DialogInterface dialog) {
        this.browser.getHostActivity().getWindow()
                .closeAllPanels();
        this.browser.updateBottomMenu();
    }
}
