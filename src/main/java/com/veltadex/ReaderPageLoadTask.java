/*
 * Prepares a book's file list for an online tag, then notifies the page's UI handler with message
 * 4000 carrying the tag.
 */
package com.veltadex;

import android.os.Message;

import com.veltadex.cache.ChapterCache;
import com.veltadex.online.OnlineTag;

final class ReaderPageLoadTask implements Runnable {
    final IReaderPage page;
    private final OnlineTag tag;

    ReaderPageLoadTask(IReaderPage page, OnlineTag tag) {
        this.page = page;
        this.tag = tag;
    }

    public final void run() {
        // ChapterCache gets the current chapter only for books it already holds; books not yet in
        // it are not added here.
        if (ChapterCache.getInstance().contains(this.tag.getBookId())) {
            ChapterCache.getInstance()
                    .put(this.tag.getBookId(), this.tag.getCurrentChapter());
        }

        this.page.book.initFileList(this.tag);

        Message msg = Message.obtain();
        msg.what = 4000;
        msg.obj = this.tag;
        page.getUiHandler().sendMessage(msg);
    }
}
