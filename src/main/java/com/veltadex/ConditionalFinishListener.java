/*
 * Dialog button handler that finishes the reader page only when the reader is not active and its
 * input is missing or not a ChapterReader; otherwise the page stays open.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.readerinput.ChapterReader;

final class ConditionalFinishListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    ConditionalFinishListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int paramInt) 
    {
        if (!page.isReaderActive() 
                && ( page.readerInput == null || !
                (page.readerInput instanceof ChapterReader)) )
        {
            page.finish();
        }
    }
}
