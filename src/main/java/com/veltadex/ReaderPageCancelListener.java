/*
 * When a dialog is cancelled, also cancels the page's top dialog if it is showing. It then clears
 * window flag 2048 when the full-screen setting is on, and finally closes all window panels.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.util.AccountUtils;

final class ReaderPageCancelListener implements DialogInterface.OnCancelListener {
    final IReaderPage page;

    ReaderPageCancelListener(IReaderPage page) {
        this.page = page;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.page.getTopDialog().isShowing()) {
            this.page.getTopDialog().cancel();
        }
        if (AccountUtils.AccountUtil.isFullScreenEnabled(this.page
                .getAppContext())) {
            this.page.getHostActivity().getWindow()
                    .clearFlags(2048);
        }

        this.page.getHostActivity().getWindow().closeAllPanels();
    }
}
