package com.veltadex;

import com.veltadex.readerpage.IndexHandler;
import com.veltadex.session.ReaderSettings;

/**
 * ReaderPageMenuItemListener
 * <p/>
 * Applies a selected menu item to the reader page and clears any pending flag.
 */
final class ReaderPageMenuItemListener implements IndexHandler{
    final ReaderPage page;

    ReaderPageMenuItemListener(ReaderPage readerPage) {
        page = readerPage;
    }

    @Override
    public boolean handleIndex(int index) {
        // The pending flag is cleared before the menu is applied. The method always returns false,
        // whatever the index.
        ReaderSettings.clearPendingFlag(this.page.getApplicationContext());
        AppUtils.applyReaderMenu(this.page, index);

        return false;
    }
}
