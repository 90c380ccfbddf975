package com.veltadex;

import android.view.View;

import com.veltadex.stat.StatLogger;

final class ModeClickListener implements View.OnClickListener {

    final WebBrowserOffline browser;

    ModeClickListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(final View v) {
        // Tabs 0 to 2 each log their own stat; the left button is the back button of the title
        // bar for every tab.
        switch (browser.currentTab) {
        case 0:
            StatLogger.log(18, 0);
            break;
        case 1:
            StatLogger.log(100, 2);
            break;
        case 2:
            StatLogger.log(102, 2);
            break;
        default:
            break;
        }
        browser.onBackPressedAction();

    }
}
