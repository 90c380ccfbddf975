/*
 * Receives online chapter events for a reader page and mostly turns them into messages on the
 * page's UI handler, so the page handles them on that handler's thread. The codes are 1110 for a
 * loaded chapter, 1111 for a failed load, 100002 for a chapter count change, 1207 for a content
 * error and 12 for a preload error. Chapter lists are instead applied to the book directly.
 */
package com.veltadex;

import android.content.Context;
import android.os.Message;

import com.veltadex.online.OnlineChapterListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.util.AccountUtils;
import com.veltadex.util.DebugLog;

import java.util.Iterator;
import java.util.List;

final class ReaderPageOnlineCallback implements OnlineChapterListener {
    final IReaderPage page;
    private final Context context;

    ReaderPageOnlineCallback(IReaderPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    /**
     * Returns the page's app context, not the context given to the constructor; onListChanged uses
     * the latter.
     */
    public final Context getContext() {
        return this.page.getAppContext();
    }

    public final void onChapterLoaded(OnlineTag tag) {
        Message msg = Message.obtain(this.page.getUiHandler(),
                1110, tag);
        msg.sendToTarget();
    }

    public final void onLoadFailed(OnlineTag tag, ReadOnline.ReadOnlineResult error) {
        DebugLog.logError();

        Message msg = new Message();
        msg.what = 1111;
        msg.obj = error;
        page.getUiHandler().sendMessage(msg);
    }

    public final void onChaptersLoaded(List chapters) {
        Iterator iterator = chapters.iterator();
        while (iterator.hasNext()) {
            ReadOnline.ReadOnlineFile f = (ReadOnline.ReadOnlineFile) iterator.next();
            page.book.getMulitFile().findNewFile(f.getChapterId());
        }
    }

    public final void onListChanged() {
        // Sets the logged-in flag to true when it is false; this method never sets it to false.
        if (!AccountUtils.AccountUtil.isLoggedIn(this.context
                .getApplicationContext())) {
            AccountUtils.AccountUtil.setLoggedIn(this.context
                    .getApplicationContext(), true);
        }
    }

    public final void onChapterChanged(OnlineTag tag) {
        Message msg = Message.obtain();
        msg.what = 100002;
        msg.arg1 = tag.getMaxChapter();
        msg.obj = tag.getBookId();
        page.getUiHandler().sendMessage(msg);
    }

    public final void onContentError(OnlineTag tag, ReadOnline.ReadOnlineResult error) {
        Message msg = new Message();
        msg.what = 1207;
        msg.arg1 = error.getChapterIndex();
        msg.obj = error;
        page.getUiHandler().sendMessage(msg);
    }

    public final void onPreloadError(OnlineTag tag, ReadOnline.ReadOnlineResult error) {
        int errorType = 1;

        int curIndex = tag.getCurrentChapter();
        int fileCount = tag.getTotalChapters();

        Message msg = new Message();
        msg.what = 12;
        msg.arg1 = error.getChapterIndex();
        msg.obj = error;

        // arg2 grades the current chapter against the total. With 10 chapters, current 10 gives 3,
        // current 4 or 12 (gap over 1) gives 6, current 11 gives 2, and current 9 keeps 1.
        if (curIndex == fileCount)
            errorType = 3;
        else {
            if (Math.abs(fileCount - curIndex) > 1)
                errorType = 6;
            else if (curIndex >= fileCount)
                errorType = 2;
        }
        msg.arg2 = errorType;
        page.getUiHandler().sendMessage(msg);
    }
}
