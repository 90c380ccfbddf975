/*
 * Handles cloud shelf replies for ShelfManager by action name. A batdel reply removes the deleted
 * books' marks or posts an error. An updatefollow reply writes the returned book info into both
 * the bookmark store and the cloud book store, or posts an error. Each of these then schedules a
 * refresh with its own code. Any other successful reply is a sync: local marks are matched to
 * cloud books by book id, and gifts are gathered before a 1006 refresh. A failed reply with any
 * other action does nothing.
 */
package com.veltadex.qq.shelf;

import com.veltadex.cloud.CloudBookInfo;
import com.veltadex.cloud.CloudBookManager;
import com.veltadex.cloud.CloudCallback;
import com.veltadex.cloud.CloudResult;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.Mark;
import com.veltadex.model.BookGift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShelfCloudListener implements CloudCallback {
    final ShelfManager manager;

    ShelfCloudListener(ShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(CloudResult result, boolean success) {
        List remain;
        List removes;
        if ("batdel".equals(result.getAction())) {
            ShelfManager shelfManager;
            if (success) {
                removes = result.getDeletedBooks();
                shelfManager = manager;
                result.clear();
                shelfManager.removeMarks(removes);
            } else {
                manager.postErrorMessage("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
            // The refresh is scheduled whether or not the delete worked.
            manager.scheduleRefresh(1008);
        } else if ("updatefollow".equals(result.getAction())) {
            if (!success) {
                manager.postErrorMessage("\u8054\u7f51\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            } else {
                BookmarkManager.getInstance().update(result.getBookInfo());
                CloudBookManager.getInstance(manager.appContext).update(result.getBookInfo());
            }
            manager.scheduleRefresh(1013);
        } else if (success) {
            BookGift gift;
            List<CloudBookInfo> cloudBooks = result.getBooks();
            if (cloudBooks != null && cloudBooks.size() > 0) {
                // Cloud books are keyed by book id so each mark can be matched with a single
                // lookup; a later duplicate id replaces the earlier entry.
                Map<Long, CloudBookInfo> cloudBookMap = new HashMap<Long, CloudBookInfo>();
                for (CloudBookInfo book : cloudBooks)
                    cloudBookMap.put(book.getBookId(), book);
                removes = new ArrayList();
                remain = new ArrayList();
                // A mark whose book is in the cloud puts that cloud entry in remain. A mark not
                // found in the cloud is queued for removal only when getSynBookQQ is 1, and marks
                // with other values are left alone.
                for (Object obj : manager.markStore.getMarks()) {
                    Mark mark = (Mark) obj;
                    if (mark != null) {
                        long bookId = mark.getBookId();
                        if (cloudBookMap.containsKey(bookId))
                            remain.add(cloudBookMap.get(Long.valueOf(bookId)));
                        else if (mark.getSynBookQQ() == 1)
                            removes.add(mark);
                    }
                }
                // What remains in cloudBooks are books with no local mark: cloud ids 1, 2 and 3
                // with local marks for 1 and 3 leave only 2. That remainder goes to syncMarks
                // together with the marks to remove.
                cloudBooks.removeAll(remain);
                manager.syncMarks(removes, cloudBooks);
            }
            List<BookGift> gifts = result.getGifts();
            if (gifts == null)
                gifts = new ArrayList<BookGift>();
            // Map entries whose book id already has a gift in the reply are removed from the map.
            // Then each cloud book whose id is still a key adds its map value, cast to BookGift,
            // to the gift list. After a sync, cloudBooks holds only the books that had no local
            // mark.
            Map giftMap = BookmarkManager.getInstance().getMarkMap();
            for (Object o : gifts) {
                gift = ((BookGift) o);
                if (giftMap.containsKey(gift.getBookId()))
                    giftMap.remove(Long.valueOf(gift.getBookId()));
            }
            if (cloudBooks != null) for (Object o : cloudBooks) {
                CloudBookInfo book = (CloudBookInfo) o;
                if (giftMap.containsKey(book.getBookId())) {
                    gift = (BookGift) giftMap.get(Long.valueOf(book.getBookId()));
                    gifts.add(gift);
                }
            }
            // Gifts are applied only when at least one was gathered.
            if (gifts != null && gifts.size() > 0)
                manager.applyGifts(gifts);
            // Refresh 1006 is scheduled after every successful sync, even when it carried no books
            // or gifts.
            manager.scheduleRefresh(1006);
        }
    }
}
