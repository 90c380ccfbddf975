/*
 * Dialog button handler that takes no action on click, leaving the reader page as it is.
 */
package com.veltadex;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    NoOpClickListener(IReaderPage page)
    {
        this.page = page;
    }
    public final void onClick(DialogInterface dialogInterface, int which) {
        
    }
}
