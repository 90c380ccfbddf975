/*
 * Reacts to a shelf sync result by scheduling the shelf's delayed 1006 message, but only when the
 * status code is 107; other codes are ignored.
 */
package com.veltadex.qq.shelf;

import com.veltadex.sync.ShelfSyncer;

final class SyncCallback
    implements ShelfSyncer.Callback
{
    final ShelfManager shelf;

    SyncCallback(ShelfManager shelfmanager)
    {
        shelf = shelfmanager;
    }

    @Override
    public final void onSyncResult(int cloudStatusCode)
    {
        if (107 == cloudStatusCode)
        {
            ShelfManager.requestRefresh(shelf, 1006);
        }
    }
}
