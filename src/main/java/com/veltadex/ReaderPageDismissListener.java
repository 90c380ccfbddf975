/*
 * Dialog click listener whose handler is empty, so choosing this button runs no reader page code.
 */
package com.veltadex;

import android.content.DialogInterface;

/**
 * ReaderPageDismissListener
 * <p/>
 * Does nothing.
 */
final class ReaderPageDismissListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageDismissListener(ReaderPage pageIn) {
        page = pageIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
