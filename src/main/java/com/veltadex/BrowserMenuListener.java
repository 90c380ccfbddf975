/*
 * Forwards the id of a selected linear-menu item to the browser's switchWebstoreTab and always
 * returns true, marking the selection as handled.
 */
package com.veltadex;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;

final class BrowserMenuListener implements LinearBaseMenu.OnLinearMenuListener {
    final WebBrowserOffline browser;

    BrowserMenuListener(WebBrowserOffline browser) {
        this.browser = browser;
    }

    public final boolean onMenuItemSelected(int menuItemId, Bundle bundle) {
        this.browser.switchWebstoreTab(menuItemId);
        return true;
    }
}
