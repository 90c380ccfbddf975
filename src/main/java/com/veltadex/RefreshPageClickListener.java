/*
 * Dialog button handler that passes every click, whatever the button, to the reader page's
 * finishIfNotReading and does nothing else.
 */
package com.veltadex;

import android.content.DialogInterface;

final class RefreshPageClickListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    RefreshPageClickListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int paramInt) 
    {
        page.finishIfNotReading();
    }
}
