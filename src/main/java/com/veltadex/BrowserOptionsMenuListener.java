/*
 * On a menu choice, first cancels the browser's share menu, then lets onRefreshAction handle the
 * item id and returns its result as the handled flag.
 */
package com.veltadex;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;

final class BrowserOptionsMenuListener implements LinearBaseMenu.OnLinearMenuListener {
    final WebBrowserOffline browser;

    BrowserOptionsMenuListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final boolean onMenuItemSelected(int menuItemId, Bundle bundle) {
        this.browser.shareMenu.cancel();
        return this.browser.onRefreshAction(menuItemId);
    }
}
