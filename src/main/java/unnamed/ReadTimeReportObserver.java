/*
 * Business observer that forwards read time report results to the manager. On success or failure
 * it first calls the parent's handler and then dispatchResponse with the matching flag. data must
 * be a Bundle or null, or the cast throws; the continue-read callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;

import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.sso.ReaderCommonBusinessObserver;

public class ReadTimeReportObserver extends ReaderCommonBusinessObserver {
    ReadTimeReportManager manager;

    public ReadTimeReportObserver(ReadTimeReportManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onContinueReadSuccess() {
    }

    @Override
    public void onContinueReadFailure() {
    }

    @Override
    public void onTimeReportSuccess(Object data) {
        super.onTimeReportSuccess(data);
        ReadTimeReportManager.dispatchResponse(manager, true,(Bundle) data);
    }

    @Override
    public void onTimeReportFailure(Object data) {
        super.onTimeReportFailure(data);
        ReadTimeReportManager.dispatchResponse(manager, false,(Bundle) data);
    }
}
