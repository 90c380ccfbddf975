/*
 * Click listener whose only action is the browser's handleBack, the same action as the reload
 * listener.
 */
package com.veltadex;

import android.view.View;

final class OfflineRetryClickListener implements View.OnClickListener {

    final WebBrowserForContentsOffline browser;

    OfflineRetryClickListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.handleBack();
    }
}
