package unnamed;

import com.veltadex.redtouch.ReaderRedTouchManager;
import com.tencent.qphone.base.util.QLog;

/**
 * Calls the observer's onReceiveNewRedTouch on whichever thread runs this.
 */
public class RedTouchNotifyTask implements Runnable {
    ReaderRedTouchManager.PluginRedTouchObserver observer;

    public RedTouchNotifyTask(ReaderRedTouchManager.PluginRedTouchObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (QLog.isColorLevel()) {
            QLog.d("ReaderRedTouchManager", 2, "onReceiveNewRedTouch()");
        }
        observer.onReceiveNewRedTouch();
    }
}
