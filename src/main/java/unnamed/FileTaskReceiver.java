/*
 * Restarts the file download whenever its broadcast arrives, ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.task.FileTaskManager;

public class FileTaskReceiver extends BroadcastReceiver {

	final FileTaskManager fileTaskManager;

	public FileTaskReceiver(FileTaskManager manager) {
		super();
		this.fileTaskManager = manager;
	}

	public void onReceive(Context context, Intent intent) {
		// The download pairs the getInstance singleton with the context of the manager given at
		// construction; these need not be the same object, and the receiver's own context is
		// unused.
		FileTaskManager instance = FileTaskManager.getInstance();
		FileTaskManager.startDownload(FileTaskManager.contextOf(this.fileTaskManager), instance);
	}
	
}
