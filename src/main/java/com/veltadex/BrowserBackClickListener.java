package com.veltadex;

import android.view.View;

import com.veltadex.common.AccountUtils;

final class BrowserBackClickListener implements View.OnClickListener {

    final WebBrowserOffline browser;

    BrowserBackClickListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View arg0) {
        // The time is recorded before goBack.
        AccountUtils.BookConfig.recordTime(browser.bookId, System.currentTimeMillis());
        browser.goBack();
    }
}
