package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.cloud.action.CloudSyncAction;

/**
 * {@link Runnable} that captures the outer
 * {@code IReaderPage} and an {@link Object} payload.
 *
 * <p>On {@code run()} it:
 * <ol>
 *   <li>Invokes {@code page.initFirstcloudTask(extra)}.</li>
 *   <li>Obtains the current {@link CloudTag} from the
 *       page's data provider.</li>
 *   <li>If the tag is non-null, creates a new
 *       {@link CloudProgressDownLoadAction} from the tag's
 *       fields, sets its id to {@code hashCode()}, and
 *       dispatches it through the {@link CloudActionManager}
 *       with the page's cloud listener.</li>
 * </ol>
 */
public class CloudProgressDownloadTask implements Runnable {

    final IReaderPage page;
    final Object extra;

    public CloudProgressDownloadTask(IReaderPage page, Object extra) {
        this.page = page;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Initialisation runs before the cloud tag is read, and it runs even when no tag exists.
        page.initFirstcloudTask(extra);
        CloudTag tag = page.mReaderDataProvider.getCloudTag();
        // A null tag means no download action is dispatched.
        if (tag != null) {
            CloudSyncAction action = new CloudProgressDownLoadAction(
                    tag.getBookId(),
                    tag.getSortKey(),
                    tag.getSecondaryKey(),
                    tag.getWeight(),
                    tag.getScore());
            // The id is this task's own hashCode, so each task instance tags its action
            // separately.
            action.setId(hashCode());
            CloudActionManager.getInstance(page.getReaderApplicationContext())
                    .addAction(action, false, page.mCloudListener);
        }
    }
}
