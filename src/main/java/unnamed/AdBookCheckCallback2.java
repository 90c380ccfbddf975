/*
 * Receives the result of an ad-book check and, only when the check reports true, has the reader
 * manager show its confirm dialog; the string argument is not used.
 */
package unnamed;

import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.reader.controller.QRReaderManager;

public class AdBookCheckCallback2 implements ReaderAdManager.CheckAdBookCallback {

    final QRReaderManager manager;

    public AdBookCheckCallback2(QRReaderManager qrreadermanager) {
        super();
        manager = qrreadermanager;
    }

    public void onCheckResult(String s1, boolean flag) {
        if (flag)
            QRReaderManager.showConfirmDialog(manager);
    }
}
