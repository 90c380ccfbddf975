/*
 * Maps top action bar item ids to reader-page actions: 1000 opens settings, 1002 the chapter list,
 * 1004 sharing, 1005 re-runs initLayout, and 1007 closes the reader menu. Other ids do nothing.
 */
package com.veltadex;

import android.view.View;

import com.veltadex.stat.StatLogger;
import com.veltadex.view.ReadPageTopDialog;

final class ReaderPageTopActionListener implements
        ReadPageTopDialog.ReadPageTopActionBarListener {
    final IReaderPage page;

    ReaderPageTopActionListener(IReaderPage page) {
        this.page = page;
    }

    public final void onActionItemDone(int actionItem, View v) {
        switch (actionItem) {
        case 1000:
            IReaderPage.showSettings(this.page);
            break;
        case 1002:
            IReaderPage.showChapterList(this.page);
            break;
        case 1003:
            // 1003 does not act at once: it posts message 7001 to the UI handler 200 ms later and
            // logs stat event 102.
            this.page.getUiHandler().sendEmptyMessageDelayed(
                    7001, 200L);
            StatLogger.logEvent(102, 1);
            break;
        case 1004:
            IReaderPage.showShare(this.page);
            break;
        case 1005:
            this.page.initLayout();
            StatLogger.logEvent(65, 1);
            break;
        case 1007:
            // The menu dialog is cancelled before closeReaderMenu runs.
            page.getReaderMenu().cancel();
            IReaderPage.closeReaderMenu(this.page);
            break;
        default:
            break;
        }
    }
}
