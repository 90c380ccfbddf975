/*
 * Dialog button handler that logs stat event (15, 2) and then finishes the reader page, whichever
 * button was pressed.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.stat.StatLogger;

final class FinishOnConfirmListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    FinishOnConfirmListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int which) 
    {
        StatLogger.log(15, 2);

        page.finish();
    }
}
