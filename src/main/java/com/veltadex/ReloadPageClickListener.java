/*
 * Dialog button handler that forwards each click, regardless of which button, to the reader page's
 * finishIfNotReading and nothing more.
 */
package com.veltadex;

import android.content.DialogInterface;

final class ReloadPageClickListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    ReloadPageClickListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int paramInt) 
    {
        page.finishIfNotReading();
    }
}
