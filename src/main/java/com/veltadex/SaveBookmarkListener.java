/*
 * Dialog button handler that refreshes the bookmark button, removes the page's current mark from
 * the bookmark manager and deletes its files, then reloads the reader input into the page
 * switcher.
 */
package com.veltadex;

import android.content.DialogInterface;

import com.veltadex.common.DebugLog;
import com.veltadex.mark.BookmarkManager;

import java.io.UnsupportedEncodingException;

final class SaveBookmarkListener implements DialogInterface.OnClickListener
{
    final IReaderPage page;
    SaveBookmarkListener(IReaderPage page)
    {
        this.page = page;
    }
    
    public final void onClick(DialogInterface dialogInterface, int paramInt) 
    {
        page.refreshBookmarkButton();
        BookmarkManager.getInstance().deleteMark(page.currentMark.getId());
        BookmarkManager.deleteMarkFiles(page.currentMark.getId());
        
        // hideBuyPage runs only after a successful reload; an encoding failure is logged and that
        // step is skipped.
        try {
            page.pageSwitcher.loadInput(this.page.readerInput);
            this.page.hideBuyPage();
        } catch (UnsupportedEncodingException e) {
            DebugLog.logException();
        }
    }
}
