/*
 * Turns online-reading callbacks into messages on the page's handler: 1111 for failure, 1110 for
 * saved, 1207 for a result, 12 for ignored and 100002 for a new max chapter. Saving also stores
 * the chapter index. The first online read sets a user flag, and each new file is looked up in the
 * book's multi-file by chapter id.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.protocol.ReadOnline.ReadOnlineFile;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.protocol.ReadOnline.ReadOnlineResult;

import java.util.Iterator;
import java.util.List;

public class OnlineCallbackListener implements OnlineListener {
    final IReaderPage page;
    final Context context;

    public OnlineCallbackListener(IReaderPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onFailed(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        Log.info("getBookFailed", "MESSAGE_ONLINE_FAILED");
        Message msg = new Message();
        msg.what = 1111;
        msg.obj = readOnlineResult;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onSaved(OnlineTag onlineTag) {
        // The chapter index is saved only outside horizontal mode and only when a reader manager
        // exists; message 1110 is sent either way.
        if(!page.isHorizontalMode() && IReaderPage.getReaderManager(page) != null) {
            IReaderPage.getReaderManager(page).saveChapterIndex(page.book, onlineTag.getChapterIndex());
        }

        Message.obtain(page.getHandler(), 1110, onlineTag).sendToTarget();
    }

    @Override
    public Context getContext() {
        return page.getReaderContext();
    }

    @Override
    public void onResultMessage(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        Message msg = new Message();
        msg.what = 1207;
        msg.arg1 = readOnlineResult.getResultCode();
        msg.obj = readOnlineResult;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onIgnored(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        int oldIndex = onlineTag.getChapterIndex();
        int newIndex = onlineTag.getNewChapterIndex();
        Message msg = new Message();
        msg.what = 12;
        msg.arg1 = readOnlineResult.getResultCode();
        msg.obj = readOnlineResult;
        // Reason codes are checked in order: 3 when the index is unchanged, 6 when it moved by
        // more than one, and 2 when it went back by one; otherwise 1, a move forward by one. For
        // example, old 5 and new 6 give 1, old 5 and new 4 give 2, and old 5 and new 8 give 6.
        int ignore_reason = 1;
        if(oldIndex == newIndex) {
            ignore_reason = 3;
        } else if(Math.abs(newIndex - oldIndex) > 1) {
            ignore_reason = 6;
        } else if(oldIndex >= newIndex) {
            ignore_reason = 2;
        }

        msg.arg2 = ignore_reason;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onReadOnline() {
        // Checking first means the flag is written only once.
        if(!Config.UserConfig.isOnlineReadUsed(context.getApplicationContext())) {
            Config.UserConfig.setOnlineReadUsed(context.getApplicationContext(), true);
        }
    }

    @Override
    public void onMaxChapterUpdated(OnlineTag onlineTag) {
        Message msg = Message.obtain();
        msg.what = 100002;
        msg.arg1 = onlineTag.getMaxChapter();
        // arg1 carries the max chapter and obj carries the book id.
        msg.obj = onlineTag.getBookId();
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onNewFiles(List files) {
        // The raw list is cast without a check, so an element of another type would throw
        // ClassCastException at next().
        Iterator<ReadOnline.ReadOnlineFile> iterator = ((List<ReadOnline.ReadOnlineFile>) files).iterator();

        while(iterator.hasNext()) {
            ReadOnline.ReadOnlineFile file = iterator.next();
            page.book.getMulitFile().findNewFile(file.getChapterId());
        }
    }
}
