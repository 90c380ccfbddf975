/*
 * Click listener that logs stat 20, then toggles the bottom menu, pointing the title arrow down
 * when it closes and up just before it opens, and finally calls updateBottomMenu.
 */
package com.veltadex;

import android.view.View;

import com.veltadex.stat.StatLogger;

final class TitleMenuClickListener implements View.OnClickListener {

    final WebBrowserOffline browser;

    TitleMenuClickListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        StatLogger.log(20, 2);
        if (browser.bottomMenu.isShowing()) {
            browser.bottomMenu.cancel();
            browser.titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_down);
        } else {
            browser.titleBar.setTitleImg(R.drawable.qr_popupmenu_arrow_up);
            browser.bottomMenu.show();
        }
        browser.updateBottomMenu();
    }
}
