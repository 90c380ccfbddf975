/*
 * Keeps the current system screen-off timeout in Constant.sBookStatus, then writes the reader's
 * own timeout from Utility.getScreenOffTimeout into the system settings.
 */
package unnamed;

import android.provider.Settings;

import com.veltadex.Constant;
import com.veltadex.IReaderPage;
import com.veltadex.Utility;

public class ScreenTimeoutTask implements Runnable {
    final IReaderPage page;

    public ScreenTimeoutTask(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // A failure, such as a missing setting or no permission to write settings, is printed and
        // otherwise ignored.
        try {
            Constant.sBookStatus = Settings.System.getInt(page.getContext().getContentResolver(), "screen_off_timeout");
            Settings.System.putInt(page.getContext().getContentResolver(), "screen_off_timeout", Utility.getScreenOffTimeout(page.getReaderContext(), false));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
