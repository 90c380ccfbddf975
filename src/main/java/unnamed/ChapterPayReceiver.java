package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.config.Constant;
import com.veltadex.pay.chapter.ChapterPayActivity;

public class ChapterPayReceiver extends BroadcastReceiver
{
    final ChapterPayActivity activity;

    public ChapterPayReceiver(ChapterPayActivity anActivity) {
        activity = anActivity;
    }

    /**
     * Actions are compared ignoring case. Success posts 20007 and failure 20008. A null or other
     * action sends nothing.
     */
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String s = paramIntent.getAction();
        if (Constant.downloadSuccessAction.equalsIgnoreCase(s)) {
            activity.getHandler().obtainMessage(20007).sendToTarget();
        } else if (Constant.downloadFailedAction.equalsIgnoreCase(s)) {
            activity.getHandler().obtainMessage(20008).sendToTarget();
        }
    }
}
