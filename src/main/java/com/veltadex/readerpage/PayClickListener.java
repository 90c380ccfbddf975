/*
 * Forwards a click on the pay button to the options of the switcher's current page, and does
 * nothing when that page has no options.
 */
package com.veltadex.readerpage;

import android.view.View;

import com.veltadex.IReaderPage;

final class PayClickListener implements View.OnClickListener {
    final ReaderPageView owner;

    PayClickListener(ReaderPageView readerPageView) {
        this.owner = readerPageView;
    }

    public final void onClick(View v) {
        PageOptions options = ((IReaderPage) this.owner.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        if (options != null) {
            options.onPayClick();
        }
    }
}
