/*
 * Dialog button handler that commits a download choice: action 2 resets the existing task, and any
 * other action adds the task to the download delegate. A successful change broadcasts
 * ACTION_DOWNLOAD_CHANGED through the application context; when addTask returns false, a failure
 * toast is shown instead and nothing is broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltadex.config.Constant;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.web.helper.ReaderDownloadHelper;

public final class DownloadConfirmListener
  implements DialogInterface.OnClickListener
{
  final int action;
  final DownloadManagerDelegate delegate;
  final DownloadBookTask task;
  final Activity activity;

  public DownloadConfirmListener(int action, DownloadManagerDelegate delegate, DownloadBookTask task, Activity activity)
  {
    this.action = action;
    this.delegate = delegate;
    this.task = task;
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Action 2 resets rather than adds, and broadcasts without checking any result.
    if (action == 2)
    {
      delegate.resetTask(task);
      Intent intent = new Intent(Constant.ACTION_DOWNLOAD_CHANGED);
      activity.getApplicationContext().sendBroadcast(intent);
    }
    else if (!delegate.addTask(task))
    {
      ReaderDownloadHelper.showToast(activity, "下载失败，请稍后再试");
    }
    else
    {
      Intent intent = new Intent(Constant.ACTION_DOWNLOAD_CHANGED);
      activity.getApplicationContext().sendBroadcast(intent);
    }
  }
}
