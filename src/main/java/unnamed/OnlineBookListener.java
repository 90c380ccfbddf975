/*
 * Turns online reading events into messages on the page's handler, giving each event its own what
 * code: 1111, 1110, 1207, 12 and 100002. Result objects travel in obj, and result codes travel in
 * arg1. File list updates skip the handler and go straight to the data provider.
 */
package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.ReadOnlineResult;

import java.util.List;

/**
 * 在线读书回调事件
 */
public class OnlineBookListener implements OnlineListener {
    private final IReaderPage page;

    public OnlineBookListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onTagReadResult(OnlineTag tag, ReadOnlineResult readOnlineResult) {
        Log.d("getBookFailed", "MESSAGE_ONLINE_FAILED");
        Message msg = new Message();
        msg.what = 1111;
        msg.obj = readOnlineResult;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onTagReady(OnlineTag tag) {
        // If a chapter manager exists, it is told the new chapter before message 1110 carrying the
        // tag is sent.
        if (page.mManager != null)
            page.mManager.onChapterChanged(tag.getCurChapter());
        Message msg = Message.obtain(page.getHandler(), 1110, tag);
        msg.sendToTarget();
    }

    @Override
    public void onReadResult(ReadOnlineResult readOnlineResult) {}

    @Override
    public void onTagSaved(OnlineTag tag, ReadOnlineResult readOnlineResult) {
        Message msg = new Message();
        msg.what = 1207;
        msg.arg1 = readOnlineResult.getCode();
        msg.obj = readOnlineResult;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onTagCached(OnlineTag tag, ReadOnlineResult rResult) {
        int from = tag.getCurChapter();
        int to = tag.getLastChapter();
        // arg2 encodes how far apart the current and last chapters are. Equal chapters give 3, for
        // example 5 and 5. Chapters more than one apart give 6, for example 5 and 9. A current
        // chapter one past the last gives 2, for example 6 and 5. A current chapter one before the
        // last keeps 1, for example 5 and 6.
        int type = 1;
        Message msg = new Message();
        msg.what = 12;
        msg.arg1 = rResult.getCode();
        msg.obj = rResult;
        // 按章节差值区分获取方式
        if (from == to) {
            type = 3;
        } else if (Math.abs(to - from) > 1) {
            type = 6;
        } else if (from >= to) {
            type = 2;
        }
        msg.arg2 = type;
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onTagFailed(OnlineTag tag) {
        Message msg = Message.obtain();
        msg.what = 100002;
        // Uses the same what, arg1 and obj layout as the chapter-count broadcast in
        // ReaderBroadcastReceiver, with the max chapter in arg1 and the book id in obj.
        msg.arg1 = tag.getMaxChapter();
        msg.obj = tag.getBookId();
        page.getHandler().sendMessage(msg);
    }

    @Override
    public void onFilesReady(List<ReadOnline.ReadOnlineFile> fileList) {
        page.mReaderDataProvider.updateFileList(fileList);
    }
}
