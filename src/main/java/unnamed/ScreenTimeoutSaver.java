/*
 * Replaces the system screen-off timeout with the reader's own value. It first saves the previous
 * value in Constant.savedScreenOffTimeout so it can be put back later.
 */
package unnamed;

import android.provider.Settings;

import com.veltadex.Constant;
import com.veltadex.IReaderPage;
import com.veltadex.Utility;

public class ScreenTimeoutSaver
implements Runnable {
    final IReaderPage page;

    public ScreenTimeoutSaver(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public void run() {
        try {
            // getInt without a default throws when the setting is absent. The catch then skips the
            // write, so the system setting is never changed without its old value being saved.
            Constant.savedScreenOffTimeout = Settings.System.getInt(this.page.getContext().getContentResolver(), "screen_off_timeout");
            // Writing system settings can be refused at runtime. That exception is caught and
            // printed, and savedScreenOffTimeout keeps the value just read.
            Settings.System.putInt(this.page.getContext().getContentResolver(), "screen_off_timeout", Utility.getScreenOffTimeout(this.page.getReaderApplicationContext(), false));
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
