/*
 * Records on the page whether ads may show for a book, then reads the online tag, waiting for ads
 * first when needed.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.online.OnlineTag;

/**
 * 在线广告检查回调
 */
public class OnlineAdCheckCallback implements ReaderAdManager.CheckAdBookCallback {
    /**
     * Package-visible so that ReadOnlineBookTask can reach page and tag.
     */
    final IReaderPage page;
    final OnlineTag tag;
    public OnlineAdCheckCallback(IReaderPage page, OnlineTag tag) { this.page = page; this.tag = tag; }

    @Override
    public void onCheckResult(String bookId, boolean bCanAdShow) {
        page.mShouldShowAd = bCanAdShow;
        // When ads are allowed but none are ready, reading is deferred: a ReadOnlineBookTask is
        // set as the refresh task and ads are preloaded. Otherwise the tag is read immediately.
        if (bCanAdShow && !ReaderAdManager.getInstance().hasReadyAds()) {
            ReaderAdManager.getInstance().setRefreshTask(new ReadOnlineBookTask(this));
            ReaderAdManager.getInstance().preloadAds();
        } else {
            page.readOnlineBook(tag);
        }
    }
}
