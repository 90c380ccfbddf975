package com.veltadex;

import android.view.View;

import com.veltadex.config.Config;

final class BrowserBackClickListener implements View.OnClickListener {

    final WebBrowserOffline browser;

    BrowserBackClickListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        // The time the bar was closed is recorded first; showRecommendBar waits 12 days from it.
        Config.UserConfig.setLastRecommendTime(browser, System.currentTimeMillis());
        browser.hideBottomBar();
    }
}
