package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.readerinput.BookReader;

/**
 * ReaderPageInputExitClickListener
 * <p/>
 * When exit is clicked, the reader state is no longer active and the reader input is not a book reader, cleanly finish the reader activity.
 */
final class ReaderPageInputExitClickListener implements DialogInterface.OnClickListener{
    final ReaderPage page;

    ReaderPageInputExitClickListener(ReaderPage readerPage) {
        page = readerPage;
    }

    @Override
    public void onClick(DialogInterface def, int which) {
        // Finishes only when not reading and the input is absent or not a BookReader. A BookReader
        // input keeps the page open.
        if (!page.isReadingState()
                && (page.readerInput == null || !(page.readerInput instanceof BookReader))) {
            page.finish();
        }
    }
}
