/*
 * Runnable that uploads one online tag through the OnlineTagHandle singleton when it runs.
 */
package unnamed;

import com.veltadex.database.BookOnlineTagCacheHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

public class OnlineTagSubmitTask implements Runnable {
    final BookOnlineTagCacheHandle handle;
    /**
     * The tag to upload, fixed at construction so the task can run at any later time.
     */
    final OnlineTag tag;

    public OnlineTagSubmitTask(BookOnlineTagCacheHandle bookOnlineTagCacheHandle, OnlineTag onlineTag) {
        this.handle = bookOnlineTagCacheHandle;
        this.tag = onlineTag;
    }

    @Override // java.lang.Runnable
    public void run() {
        OnlineTagHandle.getInstance().upload(this.tag);
    }
}
