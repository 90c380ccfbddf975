/*
 * Forwards each task state change to the download manager's listener and to its notification, each
 * only if present.
 */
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
    public void onStateChanged(TaskStateContext taskStateContext) {
        if (DownloadManagerDelegate.downloadListenerOf(this.delegate) != null) {
            // The context's task must be a DownloadBookTask; any other type throws
            // ClassCastException here.
            DownloadManagerDelegate.downloadListenerOf(this.delegate).onTaskChanged((DownloadBookTask) taskStateContext.getTask());
        }
        // Checked separately, so a missing download listener does not stop the notification
        // update.
        if (DownloadManagerDelegate.notificationOf(this.delegate) != null) {
            DownloadManagerDelegate.notificationOf(this.delegate).onTaskChanged((DownloadBookTask) taskStateContext.getTask());
        }
    }
}
