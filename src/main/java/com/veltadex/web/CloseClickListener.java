/*
 * Click listener that calls finish on the given VIPBrowser, so the view it is attached to closes
 * the browser.
 */
package com.veltadex.web;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final VIPBrowser browser;

    CloseClickListener(VIPBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.finish();
    }
}
