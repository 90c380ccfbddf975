package unnamed;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.task.TaskStateChangeListener;
import com.veltadex.task.TaskStateContext;

public class DownloadStateListener implements TaskStateChangeListener {
    final DownloadManagerDelegate delegate;

    public DownloadStateListener(DownloadManagerDelegate downloadManagerDelegate) {
        this.delegate = downloadManagerDelegate;
    }

    @Override // com.veltadex.task.TaskStateChangeListener
    public void onTaskStateChanged(TaskStateContext taskStateContext) {
        if (DownloadManagerDelegate.getDownloadListener(this.delegate) != null) {
            // Both receivers are optional and get the same task, which must be a DownloadBookTask
            // or the cast throws.
            DownloadManagerDelegate.getDownloadListener(this.delegate).onTaskChanged((DownloadBookTask) taskStateContext.getTask());
        }
        // The notification is updated after the download listener.
        if (DownloadManagerDelegate.getNotification(this.delegate) != null) {
            DownloadManagerDelegate.getNotification(this.delegate).onTaskChanged((DownloadBookTask) taskStateContext.getTask());
        }
    }
}
