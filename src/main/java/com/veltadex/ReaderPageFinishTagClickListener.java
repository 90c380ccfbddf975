package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.online.OnlineTag;
import com.veltadex.stat.StatReporter;

/**
 * ReaderPageFinishTagClickListener
 * <p/>
 * Cancels any pending task, saves the current book tag when its type is 0, logs stats, and finishes the reader activity.
 */
final class ReaderPageFinishTagClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageFinishTagClickListener(ReaderPage readerPage)
    {
        page = readerPage;
    }

    @Override
    public void onClick(DialogInterface def, int which)
    {
        // Cancels pending work first. onlineManager must be non-null here; a null tag only skips
        // saving, while stats and finish still run.
        page.cancelPendingTask();

        OnlineTag tag = page.onlineManager.getCurrentTag();

        if (tag != null)
        {
            if (tag.getBookType() == 0)
                AppUtils.saveBookTag(this.page.getApplicationContext(), tag);
        }
        StatReporter.report(5, 2);
        StatReporter.report(14, 2);
        page.finish();
    }
}
