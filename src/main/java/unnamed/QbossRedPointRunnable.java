/*
 * Defers a red point update so that it can run on another thread. run passes the stored response
 * to the listener's onRedPointUpdate, and the manager is only stored.
 */
package unnamed;

import com.veltadex.redtouch.qboss.QBossCgiResponse;
import com.veltadex.redtouch.qboss.QbossAdvManager;

public class QbossRedPointRunnable implements Runnable {
    QbossAdvManager manager;
    QbossAdvManager.QBossRedPointListener listener;
    QBossCgiResponse response;

    public QbossRedPointRunnable(QbossAdvManager manager, QbossAdvManager.QBossRedPointListener listener, QBossCgiResponse response) {
        this.manager = manager;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onRedPointUpdate(response);
    }
}
