/*
 * Handler that cancels the refresh view's refresh when it receives message code 0. Every other
 * code is ignored, so a delayed cancel is scheduled by posting what 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.view.ReaderRefreshView;

public class RefreshViewHandler extends Handler {
    final ReaderRefreshView refreshView;

    public RefreshViewHandler(ReaderRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                refreshView.cancelRefresh();
                break;
        }
    }
}
