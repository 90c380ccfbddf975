package com.veltadex;

import android.content.DialogInterface;

/**
 * ReaderPageBackClickListener
 * <p/>
 * When back is clicked and the reader state is no longer active, finishes the reader activity.
 */
final class ReaderPageBackClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageBackClickListener(ReaderPage readerPage) {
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
