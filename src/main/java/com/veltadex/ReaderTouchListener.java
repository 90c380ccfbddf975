/*
 * Touch handler for the reader page switcher that turns a tap into a reader action by screen zone.
 */
package com.veltadex;

import android.view.MotionEvent;
import android.view.View;

import com.veltadex.common.AccountUtils;
import com.veltadex.readerpage.ReaderPageSwither;
import com.veltadex.readerpage.TouchZone;
import com.veltadex.stat.StatLogger;

final class ReaderTouchListener implements ReaderPageSwither.OnPageTouchListener {
    final IReaderPage page;

    ReaderTouchListener(final IReaderPage page) {
        this.page = page;
    }

    @Override
    public final boolean onPageTouch(final View v, final MotionEvent event) {
        // While optionX is set, every touch shows the help image and is consumed.
        if (AppConfig.optionX) {
            page.showHelpImage();
            return true;
        }
        // An unreadable page passes the touch on unhandled.
        if (!page.readable) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Touches in the switcher's own switch area are consumed and left to it.
        if (((ReaderPageSwither) v).isInSwitchArea(x, y)) {
            return true;
        }
        // Zone 0 refreshes the view, zone 1 switches page for a free book or updates the page
        // otherwise, zone 2 opens the options menu and logs a stat; every zone returns false, so
        // the event is not consumed.
        switch (TouchZone.getTouchZone(v, event.getX(), event.getY())) {
        case 0: {
            page.refreshReaderView();
        }
            break;
        case 1: {
            if (AccountUtils.BookConfig.isFreeBook(page.getBookId())) {
                page.pageSwitcher.switchPage();
            } else {
                page.updateReaderPage();
            }
        }
            break;
        case 2: {
            page.openOptionsMenu();
            StatLogger.log(1, 1);
        }
            break;
        default:
            break;
        }
        return false;
    }
}
