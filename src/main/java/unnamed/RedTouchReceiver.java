/*
 * Broadcast receiver that, on every broadcast, marks the red touch manager as changed and then has
 * it notify its observers. The log line is written only when color-level logging is on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.redtouch.ReaderRedTouchManager;
import com.tencent.qphone.base.util.QLog;

public class RedTouchReceiver extends BroadcastReceiver {
    ReaderRedTouchManager manager;

    public RedTouchReceiver(ReaderRedTouchManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (QLog.isColorLevel()) {
            QLog.d("ReaderRedTouchManager", 2, "Received red touch push");
        }
        ReaderRedTouchManager.markChanged(manager);
        manager.notifyObservers();
    }
}
