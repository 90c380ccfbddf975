/*
 * Deletes one book's cached chapter files on a short reader task and then clears the book's cache
 * record. The file for position chapterIndex + 1 is removed first. Then every cached index from
 * BookLimitFreeHandler is removed, except one equal to chapterIndex.
 */
package unnamed;

import android.text.TextUtils;

import com.veltadex.common.readertask.ordinal.ReaderShortTask;
import com.veltadex.database.BookLimitFreeHandler;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.utils.Utility;

import java.io.File;
import java.util.List;

/**
 * 清除章节缓存
 */
public class ClearChapterCacheTask extends ReaderShortTask {
    final BookLimitFreeHandler handler;
    final String bookId;
    final int chapterIndex;
    public ClearChapterCacheTask(BookLimitFreeHandler handler,String bookId,int chapterIndex){
        this.handler=handler;
        this.bookId=bookId;
        this.chapterIndex=chapterIndex;
    }

    @Override
    public void run() {
        super.run();
        try {
            String chapterPath = OnlineTagHandle.getChapterPath(bookId, chapterIndex + 1);
            // An empty path ends the task early, but the finally block still clears the book's
            // cache record.
            if (TextUtils.isEmpty(chapterPath)) {
                return;
            }
            File file = new File(chapterPath);
            if (file == null) {
                return;
            }
            Utility.deleteFile(file);
            List<Integer> cacheList = BookLimitFreeHandler.getInstance().getChapterIndexes(bookId);
            for (int i = 0, count = cacheList.size(); i < count; i++) {
                int offset = cacheList.get(i);
                if (chapterIndex != offset) {
                    chapterPath = OnlineTagHandle.getChapterPath(bookId, offset);
                    // A null path for a cached index is skipped and does not stop the loop.
                    if (chapterPath != null) {
                        file = new File(chapterPath);
                        Utility.deleteFile(file);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return and any Throwable, which is only
            // printed.
            BookLimitFreeHandler.getInstance().clearBookCache(bookId);
        }
    }
}
