/*
 * Click handler for the right title bar button whose action depends on the current tab.
 */
package com.veltadex;

import android.content.Intent;
import android.view.View;

import com.veltadex.qq.activity.SearchActivity;
import com.veltadex.stat.StatLogger;

final class RightButtonClickListener implements View.OnClickListener {

    final WebBrowserOffline browser;

    RightButtonClickListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(final View v) {
        switch (browser.currentTab) {
        case 0:
            // On tab 0 the button works only when it shows text; each click flips editMode, swaps
            // the label and logs stat 27 or 25, then tells the shelf page to switch its edit
            // state.
            if (browser.titleBar.getRightText() != null) {
                if (browser.editMode) {
                    browser.titleBar.setRightText("编辑");
                    StatLogger.log(27, 0);
                    browser.editMode = false;
                } else {
                    browser.titleBar.setRightText("完成");
                    StatLogger.log(25, 0);
                    browser.editMode = true;
                }
                browser.webView.loadUrl("javascript:BookShelf.editState()");
            }
            break;
        case 1:
        // Tabs 1 and 2 share one branch that logs stat 106 and opens SearchActivity; any other tab
        // does nothing.
        case 2:
        {
            StatLogger.log(106, 2);
            final Intent search = new Intent();
            search.setClass(browser.getHostActivity(),
                    SearchActivity.class);
            browser.startActivity(search);
        }
            break;
        default:
            break;
        }
    }
}
