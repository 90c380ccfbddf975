/*
 * Runs on return from the web directory screen and refreshes chapters for an online book. Only on
 * RESULT_OK does it post BackFromWebDirUiTask to the UI thread to apply the returned intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.veltadex.IReaderPage;

/**
 * 从Web目录返回任务
 */
public class BackFromWebDirTask implements Runnable {
    /**
     * Package-visible so that BackFromWebDirUiTask can read page and data.
     */
    final IReaderPage page;
    private final int resultCode;
    final Intent data;

    public BackFromWebDirTask(IReaderPage page, int resultCode, Intent data) {
        this.page = page;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (page.mReaderDataProvider.isOnline()) {
            page.mReaderDataProvider.refreshOnlineChapters();
        }
        if (Activity.RESULT_OK == resultCode) {
            page.runOnUiThread(new BackFromWebDirUiTask(this));
        }
    }
}
