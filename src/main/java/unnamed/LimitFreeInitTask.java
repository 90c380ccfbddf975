/*
 * Tells the limit-free handler the tag's chapter index when it reports the book as limit free. It
 * then builds the book's file list from the tag and posts message 4000, carrying the tag, to the
 * page's handler. The message is sent only after initFileList returns.
 */
package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.database.BookLimitFreeHandler;
import com.veltadex.online.OnlineTag;

public class LimitFreeInitTask implements Runnable {
    final IReaderPage page;
    final OnlineTag tag;

    public LimitFreeInitTask(IReaderPage page, OnlineTag tag) {
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void run() {
        if(BookLimitFreeHandler.getInstance().isLimitFree(tag.getBookId())) {
            BookLimitFreeHandler.getInstance().updateChapter(tag.getBookId(), tag.getChapterIndex());
        }

        page.book.initFileList(tag);
        Message message = Message.obtain();
        message.what = 4000;
        message.obj = tag;
        page.getHandler().sendMessage(message);
    }
}
