package com.veltadex;

import android.view.View;

final class OfflineRefreshClickListener implements View.OnClickListener {

    final WebBrowserForContentsOffline browser;

    OfflineRefreshClickListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        // Acts only when the network is available; otherwise the click does nothing.
        if (BookUtils.isNetworkAvailable()) {
            browser.onBookDownloaded();
        }
    }
}
