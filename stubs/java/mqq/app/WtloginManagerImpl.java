package mqq.app;

import com.tencent.common.app.AppInterface;

import mqq.manager.Manager;

/**
 * Stands in for the host app's sign-in manager of a runtime.
 */
public class WtloginManagerImpl implements Manager {

    public WtloginManagerImpl(AppInterface app) {
    }

    @Override
    public void onDestroy() {
    }
}
