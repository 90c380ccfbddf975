/*
 * Dialog click listener that holds the reader page it was built for but reacts to no click,
 * leaving the page untouched.
 */
package com.veltadex;

import android.content.DialogInterface;

/**
 * ReaderPageNoopClickListener
 * <p/>
 * Does nothing.
 */
final class ReaderPageNoopClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageNoopClickListener(ReaderPage readerPage) {
        page= readerPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
