/*
 * Dialog button handler that finishes the given reader page, whichever button was pressed.
 */
package com.veltadex;

import android.content.DialogInterface;

final class FinishPageClickListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    
    FinishPageClickListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int which) {
        page.finish();
    }
    
}
