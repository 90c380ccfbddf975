/*
 * Shows the current page's status message on the pay button while a finger is down on it, but only
 * for a fixed set of status codes. It clears the button text again on release or cancel.
 */
package com.veltadex.readerpage;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.IReaderPage;

/**
 * 在充值按钮上的触摸事件
 */
final class PayTouchListener implements View.OnTouchListener {
    final ReaderPageView owner;

    PayTouchListener(ReaderPageView readerPageView) {
        this.owner = readerPageView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        PageOptions options = ((IReaderPage) this.owner.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Returning false in every
        // case lets the view's own handling run, so PayClickListener still receives the click.
        switch (event.getAction()) {
            case 0:
                switch (options.getPageStatus().getStatusCode()) {
                    case 1001:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1009:
                        this.owner.payButton.setText(options.getPageStatus().getMessage());
                        break;
                }
                return false;
            case 1:
            case 3:
                this.owner.payButton.setText(null);
                break;
        }
        return false;
    }
}
