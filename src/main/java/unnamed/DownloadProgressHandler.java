/*
 * Turns progress messages into updates of a download notification. Each message carries a long
 * under the key percent. The handler looks up the bar and text view ids by name in the host
 * activity reached through the manager's context. It writes both into the notification's content
 * view and reposts it with tag FileTaskManager and id 234, which replaces the earlier
 * notification.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.veltadex.task.FileTaskManager;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

public class DownloadProgressHandler extends Handler {

	final FileTaskManager fileTaskManager;

	public DownloadProgressHandler(FileTaskManager manager) {
		this.fileTaskManager = manager;
	}

	public void handleMessage(Message message) {
		long percent = message.getData().getLong("percent");
		// The manager's context must be a PluginActivity, or this cast throws ClassCastException.
		Activity outActivity = ((PluginActivity) FileTaskManager.contextOf(this.fileTaskManager)).getOutActivity();
		int progressBarId = this.fileTaskManager.getResourceId(outActivity, "notif_pro_bar", "id");
		int progressTextId = this.fileTaskManager.getResourceId(outActivity, "notification_progress", "id");
		// Nothing is updated at exactly 100 or while paused. For example, percent = 42 sets the
		// bar to 42 of 100 and the text to 42%.
		if (percent != 100L && !FileTaskManager.pausedOf(this.fileTaskManager)) {
			FileTaskManager.notificationOf(this.fileTaskManager).contentView.setProgressBar(progressBarId, 100, (int) percent, false);
			String progressText = String.valueOf(percent) + "%";
			FileTaskManager.notificationOf(this.fileTaskManager).contentView.setTextViewText(progressTextId, progressText);
			FileTaskManager.notificationManagerOf(this.fileTaskManager).notify("FileTaskManager", 234, FileTaskManager.notificationOf(this.fileTaskManager));
		}

	}
	
}
