/*
 * Dialog cancel listener that closes every open panel of the host activity's window as soon as the
 * dialog is cancelled.
 */
package com.veltadex;

import android.content.DialogInterface;

final class OfflineCancelPanelListener implements DialogInterface.OnCancelListener {

    final WebBrowserForContentsOffline browser;

    OfflineCancelPanelListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        browser.getHostActivity().getWindow().closeAllPanels();
    }

}
