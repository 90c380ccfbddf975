package com.veltadex;

import android.content.DialogInterface;

/**
 * ReaderPageExitClickListener
 * <p/>
 * When exit is clicked and the reader state is no longer active, cleanly finish the reader activity.
 */
final class ReaderPageExitClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageExitClickListener(ReaderPage readerPage) {
        page = readerPage;
    }

    @Override
    public void onClick(DialogInterface def, int which) {
        // While the page reports reading state, the click does nothing and the activity stays
        // open.
        if (!page.isReadingState()){
            page.finish();
        }
    }
}
