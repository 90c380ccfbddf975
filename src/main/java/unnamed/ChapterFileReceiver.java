/*
 * Handles two broadcasts for the reader page. A max-chapter broadcast becomes handler message
 * 100002, with the same fields that OnlineEventListener.onChapterSwitched uses. A chapter-file
 * list is applied to the open book only when its id matches the book shown by the online provider.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.veltadex.Constant;
import com.veltadex.IReaderPage;
import com.veltadex.protocol.ReadOnline;

import java.util.List;

public class ChapterFileReceiver
extends BroadcastReceiver {
    final IReaderPage page;

    public ChapterFileReceiver(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constant.ACTION_BOOK_MAX_CHAPTER.equals(action)) {
            // Without the extra, arg1 becomes -1. The book id may be null, and it is still
            // forwarded.
            int maxChapter = intent.getIntExtra("book_max_chapter", -1);
            String bookId = intent.getStringExtra("book_id");
            Message message = Message.obtain();
            message.what = 100002;
            message.arg1 = maxChapter;
            message.obj = bookId;
            this.page.getHandler().sendMessage(message);
            return;
        }
        if (Constant.ACTION_CHAPTER_FILE_LIST.equals(action)) {
            String bookId = intent.getStringExtra("book_id");
            if (this.page.mOnlineProvider != null) {
                String currentBookId = this.page.mOnlineProvider.getOnlineTag().getBookId();
                // Lists for other books are ignored. This also covers a null book id, because the
                // check is done in that order.
                if (bookId != null && bookId.equals(currentBookId)) {
                    List<ReadOnline.ReadOnlineFile> files = intent.getExtras().getParcelableArrayList("chapter_file_list");
                    if (files != null) {
                        for (ReadOnline.ReadOnlineFile file : files) {
                            // Each chapter id in the list is passed to the open book's multi-file
                            // so it can pick up the newly available file.
                            this.page.mCurBook.getMulitFile().findNewFile(file.getChapterId());
                        }
                    }
                }
            }
        }
    }
}
