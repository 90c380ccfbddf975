/*
 * Radio group listener whose only job is to forward each tab change to the browser's category tab
 * handler; the group argument is not used.
 */
package com.veltadex;

import android.widget.RadioGroup;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final WebBrowserOffline browser;

    TabCheckedListener(final WebBrowserOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is passed straight to onCategoryTabChecked.
        browser.onCategoryTabChecked(checkedId);
    }

}
