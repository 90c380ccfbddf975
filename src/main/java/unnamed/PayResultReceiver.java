package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.AppConfig;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class PayResultReceiver extends BroadcastReceiver
{
    final ChapterPayActivity activity;

    public PayResultReceiver(ChapterPayActivity payActivity) {
        activity = payActivity;
    }

    /**
     * Actions are compared ignoring case. Success posts 20007 and failure 20008. A null or other
     * action sends nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppConfig.downloadSuccessAction.equalsIgnoreCase(action)) {
            activity.getUiHandler().obtainMessage(ChapterPayActivity.MESSAGE_DOWNLOADED).sendToTarget();
        } else if (AppConfig.downloadFailedAction.equalsIgnoreCase(action)) {
            activity.getUiHandler().obtainMessage(ChapterPayActivity.MESSAGE_DOWNLOADFAILED).sendToTarget();
        }
    }
}
