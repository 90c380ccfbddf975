/*
 * Click listener that toggles the title popup menu, cancelling it when showing and showing it
 * otherwise, then refreshes the title image to match.
 */
package com.veltadex;

import android.view.View;

final class OfflineToggleClickListener implements View.OnClickListener {
    final WebBrowserForContentsOffline browser;

    OfflineToggleClickListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (browser.titlePopupMenu.isShowing()) {
            browser.titlePopupMenu.cancel();
        } else {
            browser.titlePopupMenu.show();
        }
        browser.updateTitleImg();
    }
}
