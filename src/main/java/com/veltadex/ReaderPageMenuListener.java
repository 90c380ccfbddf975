/*
 * Passes the chosen reader-menu item id to the page's handleMenuAction and returns its result as
 * the handled flag.
 */
package com.veltadex;

import com.veltadex.view.ReaderMenu;

final class ReaderPageMenuListener implements
        ReaderMenu.OnMenuListener {
    final IReaderPage page;

    ReaderPageMenuListener(IReaderPage page) {
        this.page = page;
    }

    public final boolean onMenuItemSelected(int itemId) {
        return this.page.handleMenuAction(itemId);
    }
}
