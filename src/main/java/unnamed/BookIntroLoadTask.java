package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.online.OnlineChapterHandle;

/**
 * Loads the local chapters in the background, then decides whether to query the book intro from
 * the server.
 */
public class BookIntroLoadTask extends AsyncTask
{
    final OnlineChapterHandle handle;

    private BookIntroLoadTask(OnlineChapterHandle anHandle) {
        handle = anHandle;
    }

    /**
     * The callback argument is ignored, and only the handle is kept.
     */
    public BookIntroLoadTask(OnlineChapterHandle anHandle, ReadCardVipCallback aReadCardVipCallback) {
      this(anHandle);
    }

    protected Void loadBookIntro(Object... params) {
        // params[0] forces a server query even when no refresh is needed. It must not be null,
        // because it is unboxed below.
        Boolean flag1 = (Boolean) params[0];
        // Without a tag, nothing is loaded.
        if (OnlineChapterHandle.getTag(handle) != null) {
            OnlineChapterHandle.getOperator(handle).loadLocalChapters();
            long lastUpdateTime = OnlineChapterHandle.getOperator(handle).getLastUpdateTime();
            int j;
            if (OnlineChapterHandle.getOperator(handle).getChapterList() != null) {
                j = OnlineChapterHandle.getOperator(handle).getChapterList().size();
            } else {
                j = 0;
            }
            Handler handler1 = (Handler) OnlineChapterHandle.getPendingHandlers().get(OnlineChapterHandle.getTag(handle).getBookId());
            // A waiting Handler for this book gets the local chapters first as 20000. This is
            // skipped when the last update time is -1 or the handle is paused.
            if (lastUpdateTime != -1L && handler1 != null && !handle.paused) {
                Message message1 = Message.obtain();
                message1.what = 20000;
                message1.obj = OnlineChapterHandle.getOperator(handle);
                // arg1 is 1 when fewer chapters are held locally than the tag's count, e.g. 40
                // against 45.
                if (j < OnlineChapterHandle.getTag(handle).getChapterCount()) {
                    message1.arg1 = 1;
                }
                handler1.sendMessage(message1);
            }
            boolean flag2 = OnlineChapterHandle.checkStale(handle, lastUpdateTime, j, OnlineChapterHandle.getTag(handle));
            boolean flag;
            if (flag2) {
                flag = true;
            } else {
                flag = flag1;
            }

            if (flag) {
                QueryBookIntroTask task = new QueryBookIntroTask(OnlineChapterHandle.getTag(handle).getBookId(), OnlineChapterHandle.getOperator(handle).getVersionInfo(), j, OnlineChapterHandle.getOperator(handle).getLastUpdateTime());
                task.setNetTaskListener(handle);
                task.start();
            } else {
                // When no query runs, the book is cleared from the pending handlers and loading
                // ids here. Otherwise they stay in place.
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
