package unnamed;

import android.content.Intent;

import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.Utility;
import com.veltadex.webview.activity.ReaderBrowserActivity;

/**
 * Runnable that prepares the stored intent with Utility.prepareIntent, then reports a splash
 * launch for it through the activity's jsBridge, so the report sees the prepared intent.
 */
public class ReportIntentRunnable implements Runnable {

    final ReaderBrowserActivity activity;
    final Intent intent;


    public ReportIntentRunnable(ReaderBrowserActivity activity,Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public void run() {
        Utility.prepareIntent(this.intent);
        ReportUtils.reportSplashLaunch(this.intent, activity.jsBridge);
    }
}
