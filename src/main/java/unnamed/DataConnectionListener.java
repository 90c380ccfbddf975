/*
 * Listens for phone data-connection changes and tells the BookTaskManager when data is lost or
 * regained.
 */
package unnamed;

import android.telephony.PhoneStateListener;

import com.veltadex.config.Log;
import com.veltadex.task.BookTaskManager;

public class DataConnectionListener extends PhoneStateListener {

	final BookTaskManager bookTaskManager;

	public DataConnectionListener(BookTaskManager manager) {
		super();
		this.bookTaskManager = manager;
	}

	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		// 0: data disconnected, 2: data connected
		switch (state) {
		case 0:
			// A disconnect report is not enough on its own: onDataDisconnected runs only if the
			// manager's isNetworkAvailable check on its context also fails.
			if(!this.bookTaskManager.isNetworkAvailable(this.bookTaskManager.context)) {
				this.bookTaskManager.onDataDisconnected();
			} 
			break;
		case 2:
			Log.warn("PhoneStateChangeListene:", "Data Connected.");
			this.bookTaskManager.onDataConnected();
		}

	}
	
}
