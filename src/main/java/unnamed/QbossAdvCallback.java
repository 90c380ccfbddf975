/*
 * Network callback that parses a response body using its key, then has the manager save the result
 * and update the red point, in that order. Saving and notifying both receive the parse result even
 * when it is null. Exposure is reported only for a non-null result, using its bosstrace.
 */
package unnamed;

import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.redtouch.qboss.QBossCgiResponse;
import com.veltadex.redtouch.qboss.QbossAdvManager;

public class QbossAdvCallback extends ReaderCgiNetThreadCallback {
    String key;
    QbossAdvManager manager;

    public QbossAdvCallback(QbossAdvManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        String responseBody = response.getBody();
        QBossCgiResponse qBossCgiResponse = QbossAdvManager.parseResponse(
                responseBody, key);

        QbossAdvManager.saveResponse(manager, qBossCgiResponse);
        QbossAdvManager.notifyRedPoint(manager, qBossCgiResponse);

        if (qBossCgiResponse != null) {
            QbossAdvManager.reportExposure(manager, qBossCgiResponse.bosstrace);
        }
    }
}
