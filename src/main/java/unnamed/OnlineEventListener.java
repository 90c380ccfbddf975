/*
 * Turns the online provider's callbacks into messages on the reader page's handler, so the page
 * reacts to them on the handler's thread. Each event has its own message code: chapter changed 12,
 * chapter switched 100002, failed 1111, loaded 1110, refreshed 1207. The file-list callback and
 * the loaded callback also update the open book or the reading progress directly.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.protocol.ReadOnline;

import java.util.List;

public class OnlineEventListener
implements OnlineListener {
    final IReaderPage page;

    public OnlineEventListener(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public Context getContext() {
        return this.page.getReaderApplicationContext();
    }

    @Override
    public void onChapterChanged(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        int direction = 1;
        int curChapter = onlineTag.getCurChapter();
        int prevChapter = onlineTag.getPrevChapter();
        Message message = new Message();
        message.what = 12;
        message.arg1 = readOnlineResult.getResultCode();
        message.obj = readOnlineResult;
        // arg2 holds the movement between chapters. It is 3 when the chapter is the same and 6 for
        // a jump of more than one chapter. It is 2 one chapter forward and 1 one chapter back.
        // Example: prev 5 and cur 6 gives 2, cur 4 gives 1, and cur 9 gives 6.
        if (curChapter == prevChapter) {
            direction = 3;
        } else if (Math.abs(prevChapter - curChapter) > 1) {
            direction = 6;
        } else if (curChapter >= prevChapter) {
            direction = 2;
        }
        message.arg2 = direction;
        this.page.getHandler().sendMessage(message);
    }

    @Override
    public void onChapterSwitched(OnlineTag onlineTag) {
        Message message = Message.obtain();
        message.what = 100002;
        message.arg1 = onlineTag.getMaxChapter();
        message.obj = onlineTag.getBookId();
        this.page.getHandler().sendMessage(message);
    }

    @Override
    public void onEmptyResult(ReadOnline.ReadOnlineResult readOnlineResult) {
    }

    @Override
    public void onFileListReceived(List list) {
        for (Object item : list) {
            // The list is raw, so every element must be a ReadOnlineFile, or the cast throws.
            ReadOnline.ReadOnlineFile readOnlineFile = (ReadOnline.ReadOnlineFile) item;
            this.page.mCurBook.getMulitFile().findNewFile(readOnlineFile.getChapterId());
        }
    }

    @Override
    public void onOnlineFailed(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        Log.error("getBookFailed", "MESSAGE_ONLINE_FAILED");
        Message message = new Message();
        message.what = 1111;
        message.obj = readOnlineResult;
        this.page.getHandler().sendMessage(message);
    }

    @Override
    public void onOnlineLoaded(OnlineTag onlineTag) {
        // The read chapter is recorded before the message is sent, so the page's handler sees
        // progress that is already up to date. When mManager is null, only the message is sent.
        if (this.page.mManager != null) {
            this.page.mManager.updateReadChapter(this.page.mCurBook, onlineTag.getCurChapter());
        }
        Message.obtain(this.page.getHandler(), 1110, onlineTag).sendToTarget();
    }

    @Override
    public void onOnlineRefresh(OnlineTag onlineTag, ReadOnline.ReadOnlineResult readOnlineResult) {
        Message message = new Message();
        message.what = 1207;
        message.arg1 = readOnlineResult.getResultCode();
        message.obj = readOnlineResult;
        this.page.getHandler().sendMessage(message);
    }
}
