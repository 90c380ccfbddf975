/*
 * Background task that loads a book's local chapter list and may post that cached result to a
 * waiting handler. It then either starts a network query for the book intro or drops the book id
 * from the shared pending-handler and loading maps. Every step goes through the
 * OnlineChapterHandle's tag and operator, and when the tag is null nothing happens at all.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.online.OnlineChapterHandle;

public class BookIntroLoadTask extends AsyncTask
{
    final OnlineChapterHandle handle;

    private BookIntroLoadTask(OnlineChapterHandle chapterHandle) {
        handle = chapterHandle;
    }

    public BookIntroLoadTask(OnlineChapterHandle chapterHandle, ReadCardVipCallback callback) {
      this(chapterHandle);
    }

    /**
     * params[0] must be a non-null Boolean, because it is unboxed into shouldQuery whenever the
     * data isn't stale.
     */
    protected Void loadBookIntro(Object... params) {
        Boolean forceQuery = (Boolean) params[0];
        if (OnlineChapterHandle.getTag(handle) != null) {
            OnlineChapterHandle.getOperator(handle).loadLocalChapters();
            long lastUpdateTime = OnlineChapterHandle.getOperator(handle).getLastUpdateTime();
            int chapterCount;
            if (OnlineChapterHandle.getOperator(handle).getChapterList() != null) {
                chapterCount = OnlineChapterHandle.getOperator(handle).getChapterList().size();
            } else {
                chapterCount = 0;
            }
            Handler pendingHandler = (Handler) OnlineChapterHandle.getPendingHandlers().get(OnlineChapterHandle.getTag(handle).getBookId());
            // The cached result is posted only when all three hold: an earlier update time exists
            // (not -1), a handler is waiting for this book id, and the handle isn't paused.
            if (lastUpdateTime != -1L && pendingHandler != null && !handle.paused) {
                Message message = Message.obtain();
                message.what = 20000;
                message.obj = OnlineChapterHandle.getOperator(handle);
                // arg1 flags that fewer chapters are stored locally than the tag expects. For
                // example, 10 stored against a tag count of 12 sets arg1 to 1; otherwise arg1
                // stays 0.
                if (chapterCount < OnlineChapterHandle.getTag(handle).getChapterCount()) {
                    message.arg1 = 1;
                }
                pendingHandler.sendMessage(message);
            }
            boolean stale = OnlineChapterHandle.checkStale(handle, lastUpdateTime, chapterCount, OnlineChapterHandle.getTag(handle));
            boolean shouldQuery;
            if (stale) {
                shouldQuery = true;
            } else {
                shouldQuery = forceQuery;
            }

            // A query reports back to the handle as its net listener. With no query, the book id
            // is cleared here so the book stops counting as pending or loading.
            if (shouldQuery) {
                QueryBookIntroTask task = new QueryBookIntroTask(OnlineChapterHandle.getTag(handle).getBookId(), OnlineChapterHandle.getOperator(handle).getVersionInfo(), chapterCount, OnlineChapterHandle.getOperator(handle).getLastUpdateTime());
                task.setNetTaskListener(handle);
                task.start();
            } else {
                OnlineChapterHandle.getPendingHandlers().remove(OnlineChapterHandle.getTag(handle).getBookId());
                OnlineChapterHandle.getLoadingBookIds().remove(OnlineChapterHandle.getTag(handle).getBookId());
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBookIntro(params);
    }
}
