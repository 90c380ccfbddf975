/*
 * Click listener whose only action is the browser's handleBack, the same action as the retry
 * listener.
 */
package com.veltadex;

import android.view.View;

final class OfflineReloadClickListener implements View.OnClickListener {

    final WebBrowserForContentsOffline browser;

    OfflineReloadClickListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.handleBack();
    }
}
