/*
 * Linear menu listener that forwards the selected item id to the browser's handleMenuAction and
 * returns its result as the handled flag; the args bundle is not used.
 */
package com.veltadex;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;

final class OfflineMenuListener implements LinearBaseMenu.OnLinearMenuListener {

    final WebBrowserForContentsOffline browser;

    OfflineMenuListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final boolean onMenuItemSelected(int id, Bundle args) {
        return browser.handleMenuAction(id);
    }
}
