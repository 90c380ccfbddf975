/*
 * On click, reloads the read-over page through the pay dialog's comment dialog, since
 * loadPage(false) selects readOverUrl.
 */
package com.veltadex.web;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final PayWebDialog outer;

    RetryClickListener(PayWebDialog paywebdialog) {
        outer = paywebdialog;
    }

    public final void onClick(View v) {
        outer.commentDialog.loadPage(false);
    }
}
