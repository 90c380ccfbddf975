package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.stat.StatReporter;

/**
 * ReaderPageReportClickListener
 * <p/>
 * Reports an action and finishes the reader activity when the dialog button is clicked.
 */
final class ReaderPageReportClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageReportClickListener(ReaderPage readerPage) {
        page = readerPage;
    }

    @Override
    public void onClick(DialogInterface def, int which) {
        // Reports once per click, then always finishes, regardless of reading state.
        StatReporter.report(15, 2);
        page.finish();
    }
}
