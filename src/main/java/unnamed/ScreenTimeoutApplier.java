/*
 * Saves the system screen-off timeout in Constant.screenOffTimeout, then writes the reader's own
 * timeout. ScreenTimeoutRestorer later writes the saved value back.
 */
package unnamed;

import android.provider.Settings;

import com.veltadex.IReaderPage;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.utils.Utility;

/**
 * 屏幕超时设置器
 */
public class ScreenTimeoutApplier implements Runnable {
    private final IReaderPage page;
    public ScreenTimeoutApplier(IReaderPage page) { this.page = page; }
    @Override
    public void run() {
        // A failed read, such as a missing setting, throws before anything is written. A failed
        // write, such as a missing WRITE_SETTINGS permission, leaves the saved value in place.
        // Either failure is only logged.
        try {
            Constant.screenOffTimeout = Settings.System.getInt(page.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            Settings.System.putInt(page.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    Utility.getScreenOffTimeout(page.getReaderApplicationContext(), false));
        } catch (Exception ex) {
            Log.errorWithThrowable(IReaderPage.class.getSimpleName(), "on Resume", ex);
        }
    }
}
