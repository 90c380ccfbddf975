/*
 * Writes the timeout saved by ScreenTimeoutApplier back to the system settings. The applier must
 * run first for the original value to come back. Failures such as a missing write permission are
 * only logged.
 */
package unnamed;

import android.provider.Settings;

import com.veltadex.IReaderPage;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;

/**
 * 屏幕超时恢复器
 */
public class ScreenTimeoutRestorer implements Runnable {
    private final IReaderPage page;
    public ScreenTimeoutRestorer(IReaderPage page) { this.page = page; }
    @Override
    public void run() {
        try {
            Settings.System.putInt(page.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, Constant.screenOffTimeout);
        } catch (Exception ex) {
            Log.errorWithThrowable(IReaderPage.class.getSimpleName(), "onPause", ex);
        }
    }
}
