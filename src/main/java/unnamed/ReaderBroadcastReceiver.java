/*
 * Handles two reader broadcasts. A chapter count update becomes handler message 100002 with the
 * count and book id. A file list update reaches the data provider only when it names the book that
 * is currently open. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.config.Constant;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.file.ReadOnline;

import java.util.List;

/**
 * 阅读器广播接收器
 */
public class ReaderBroadcastReceiver extends BroadcastReceiver {
    private final IReaderPage page;
    public ReaderBroadcastReceiver(IReaderPage page) { this.page = page; }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Constant.updateCountAction.equals(action)) {
            // A missing extra gives a chapter count of -1, which is forwarded unchanged in arg1.
            int chapterCount = intent.getIntExtra("book_max_chapter", -1);
            String bookID = intent.getStringExtra("book_id");
            Message msg = Message.obtain();
            msg.what = 100002;
            msg.arg1 = chapterCount;
            msg.obj = bookID;
            page.getHandler().sendMessage(msg);
        } else if (Constant.updateFileListAction.equals(action)) {
            String bookId = intent.getStringExtra("book_id");
            OnlineTag tag = page.getCurTag();
            // With no current tag there is nothing to compare against, so the broadcast is
            // dropped.
            if (tag != null) {
                String curBookID = tag.getBookId();
                // Calling equals on the intent's id after its null check means a null current book
                // id compares false instead of throwing. A null intent id also leaves the provider
                // untouched.
                if (bookId != null && bookId.equals(curBookID)) {
                    Bundle bundle = intent.getExtras();
                    List<ReadOnline.ReadOnlineFile> fileList = bundle.getParcelableArrayList("chapter_file_list");
                    page.mReaderDataProvider.updateFileList(fileList);
                }
            }
        }
    }
}
