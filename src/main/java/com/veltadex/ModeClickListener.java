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
        // Modes 0 to 2 each log their own stat; other modes log nothing, and the menu is still
        // shown.
        switch (browser.mode) {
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
        browser.showModeMenu();

    }
}
