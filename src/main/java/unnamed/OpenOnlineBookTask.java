/*
 * Starts reading an online tag and picks the chapter argument by whether the page already has a
 * current tag.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineTag;

/**
 * 打开在线书本任务
 */
public class OpenOnlineBookTask implements Runnable {
    private final IReaderPage page;
    private final OnlineTag tag;
    public OpenOnlineBookTask(IReaderPage page, OnlineTag tag) { this.page = page; this.tag = tag; }

    @Override
    public void run() {
        OnlineTag curTag = page.getCurTag();
        // With no current tag, reading is passed -12 as the chapter. Otherwise the old tag is
        // marked closed, and the new tag's last chapter is set to its current chapter before
        // reading from that chapter.
        if (curTag == null) {
            Log.e("SlideLogic", "IReaderPage::openOnlineBook2,readOnlineBook");
            page.readOnlineBook(tag, -12);
        } else {
            tag.setLastChapter(tag.getCurChapter());
            curTag.setClosed(true);
            Log.e("SlideLogic", "IReaderPage::openOnlineBook1,readOnlineBook");
            page.readOnlineBook(tag, tag.getCurChapter());
        }
    }
}
