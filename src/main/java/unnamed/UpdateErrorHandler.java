/*
 * Rx error action for the update check that logs the throwable's message under the reader manager
 * tag; the stack trace is not logged and the manager is not touched.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;

import rx.functions.Action1;

public class UpdateErrorHandler implements Action1 {
    final QRReaderManager manager;
    public UpdateErrorHandler(QRReaderManager qrReaderManager) {
        this.manager = qrReaderManager;
    }

    public void call(Object e) {
        logUpdateError((Throwable) e);
    }

    public void logUpdateError(Throwable th) {
        Log.error("QRReaderManager", "update check error: " + th.getMessage());
    }
}
