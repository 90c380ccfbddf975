/*
 * Runs one file download for the reader package and mirrors its progress in a custom status-bar
 * notification. startDownload sets the context, registers the broadcast receiver, flips the task
 * between Started and Paused and checks the network. It then either queues a DownloadFileWorker on
 * a one-thread executor or stops that executor and shows the paused view. Task events come back
 * through handleAction, which throttles progress messages to the handler and shuts the executor
 * down on errors. The notification is built once by createNotification and refreshed by
 * updateNotification; a tap on it sends a broadcast to the registered receiver, and
 * cancelNotification removes both the notification and the registration.
 */
package com.veltadex.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.download.DownloadApkTask;
import com.veltadex.download.DownloadFileWorker;
import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskDeactivateStartedState;
import com.veltadex.task.state.TaskFailedState;
import com.veltadex.task.state.TaskPreparedState;
import com.veltadex.task.state.TaskStartedState;
import com.veltadex.task.state.TaskState;
import com.veltadex.task.state.TaskStateEnum;
import com.tencent.commonsdk.util.notification.QQNotificationManager;
import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.mobileqq.pluginsdk.PluginActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DownloadProgressHandler;
import unnamed.FileTaskReceiver;

public class FileTaskManager implements ITaskManager
{
  /**
   * Set once under the class lock in getInstance; volatile so a thread that skips the lock sees a
   * fully built object.
   */
  private static volatile FileTaskManager instance;
  /**
   * One-thread pool that runs the download worker; a new one is made on each Started path of
   * startDownload, and it is shut down on pause, error or deactivation.
   */
  private ExecutorService executor;
  private DownloadApkTask downloadTask;
  private Context context;
  /**
   * Last answer of refreshNetworkState: true means there is no usable network.
   */
  private boolean noNetwork;
  /**
   * Receives the throttled progress messages sent from handleAction; cancelNotification empties
   * its queue.
   */
  public Handler handler = new DownloadProgressHandler(this);
  private QQNotificationManager notificationManager;
  private Notification notification;
  /**
   * Set to false on the Started path and to true on the Paused path of startDownload.
   */
  private boolean paused;
  private FileTaskManager.DownloadFileListener downloadFileListener;
  private FileTaskManager.GetResourceListener getResourceListener;
  /**
   * Registered on the application context by registerReceiver and unregistered from that same
   * context by cancelNotification; the notification's tap intent uses the action it listens for.
   */
  private BroadcastReceiver downloadReceiver = new FileTaskReceiver(this);
  /**
   * Second of the last progress message sent, counted from the epoch; it is static, so throttling
   * is shared by every call to handleAction.
   */
  private static long lastNotifyTime;

  /**
   * Told when the download of the reader package starts.
   */
  public interface DownloadFileListener {
    void onDownloadStart();
  }

  /**
   * Told of each notification resource looked up by name.
   */
  public interface GetResourceListener {
    void onGetResource(Context context, String name, String type);
  }

  // Accessors for the handler and receiver, which live in another package.
  public static Notification notificationOf(FileTaskManager manager) {
    return manager.notification;
  }

  public static Context contextOf(FileTaskManager manager) {
    return manager.context;
  }

  public static QQNotificationManager notificationManagerOf(FileTaskManager manager) {
    return manager.notificationManager;
  }

  public static boolean pausedOf(FileTaskManager manager) {
    return manager.paused;
  }

  private FileTaskManager() {
  }

  /**
   * Double-checked locking: the unlocked check avoids taking the lock once the manager exists, and
   * the second check inside the lock stops two threads that both saw null from building two
   * managers.
   */
  public static FileTaskManager getInstance() {
    if (instance == null) {
      synchronized (FileTaskManager.class) {
        if (instance == null) {
          instance = new FileTaskManager();
        }
      }
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return this.context;
  }

  public void setDownloadTask(DownloadApkTask downloadTask) {
    this.downloadTask = downloadTask;
  }

  public DownloadApkTask getDownloadTask() {
    return this.downloadTask;
  }

  public void setExecutor(ExecutorService executor) {
    this.executor = executor;
  }

  public ExecutorService getExecutor() {
    return this.executor;
  }

  public boolean isPaused() {
    return this.paused;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setDownloadFileListener(FileTaskManager.DownloadFileListener listener) {
    this.downloadFileListener = listener;
  }

  @Override
  public TaskState handleAction(Task task, TaskActionEnum action)
  {
    // Start shows the progress view (state 1); Err and Deactivate stop the worker, mark the
    // download task Failed and show the network-error view (state 3). Any action without a case
    // falls through to the IllegalStateException below.
    switch (action) {
      case Start:
        updateNotification(1, task);
        return new TaskPreparedState();
      case Receive:
        Message msg = this.handler.obtainMessage();
        Bundle data = new Bundle();
        long percent = task.getProgress();
        // Whole seconds: with lastNotifyTime at 100, a call at 100.9 s truncates to 100 and is
        // dropped, while a call at 101.2 s truncates to 101 and is sent.
        long curTime = System.currentTimeMillis() / 1000L;

        // send progress to the handler at most once per second
        if (curTime - lastNotifyTime >= 1L) {
          lastNotifyTime = curTime;
          data.putLong("percent", percent);
          msg.setData(data);
          msg.setTarget(this.handler);
          msg.sendToTarget();
        }
        return new TaskStartedState();
      case Err:
        // shutdownNow interrupts the running worker, and a shut-down executor cannot be reused, so
        // startDownload builds a new one when the download starts again.
        if (this.executor != null) {
          this.executor.shutdownNow();
        }
        if (this.downloadTask != null) {
          this.downloadTask.setState(TaskStateEnum.Failed);
        }

        updateNotification(3, task);

        return new TaskFailedState();
      case Deactivate:
        if (this.executor != null) {
          this.executor.shutdownNow();
        }
        if (this.downloadTask != null) {
          this.downloadTask.setState(TaskStateEnum.Failed);
        }

        updateNotification(3, task);

        return new TaskDeactivateStartedState();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean isNetworkUnavailable()
  {
    // Refreshes noNetwork as a side effect; true means the network is unavailable.
    return refreshNetworkState(this.context);
  }

  public void cancelNotification() {
    // a progress message still queued would post the notification again
    this.handler.removeCallbacksAndMessages(null);
    // Uses the same tag and id as showNotification, so this removes the notification it posted; if
    // none was built yet, the manager singleton is fetched only when a context is set.
    if (this.notificationManager != null)
      this.notificationManager.cancel("FileTaskManager", 234);
    else if (this.context != null) {
      this.notificationManager = QQNotificationManager.getInstance();
      this.notificationManager.cancel("FileTaskManager", 234);
    }

    // Unregisters from the application context, the one registerReceiver used; unregisterReceiver
    // throws for a receiver that is not registered, and that exception is caught and printed here.
    if (this.context != null)
      try {
        Context application = this.context.getApplicationContext();
        application.unregisterReceiver(this.downloadReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Each call flips the task between Started and Paused, unless the network is down, in which case
   * the task is marked Failed and nothing runs. Started clears paused, tells the download listener
   * and queues the worker only if the apk file is missing. Paused sets paused, stops the worker
   * and shows the paused view (state 2). Any other state is set to Failed.
   */
  public static void startDownload(Context context, FileTaskManager manager)
  {
    // Must come first: updateNotification and createNotification read the singleton's context, and
    // getResourceId logs its package name.
    manager.setContext(context);

    // Registered on the application context so that the notification's broadcast reaches
    // downloadReceiver.
    registerReceiver(context.getApplicationContext(), manager);

    if (manager.getDownloadTask() == null) {
      // The task is created once and kept across calls, so its state carries over to the toggle
      // below.
      manager.setDownloadTask(new DownloadApkTask("VeltaDex.APK", "http://download.example/app?packageName=com.qq.reader&channelId=10000635", Constant.appRootPath));
    }

    // Each call gets a fresh lock object and worker; only the Started path hands the worker to an
    // executor.
    Object lock = new Object();
    DownloadFileWorker worker = new DownloadFileWorker(manager, manager.getDownloadTask(), lock, context);

    // The flip happens before the network check, so a down network overrides whichever state it
    // picked.
    manager.toggleState(manager);

    // State 3 does not read the task, so null is passed; the switch below then takes its default
    // branch.
    if (manager.refreshNetworkState(context)) {
      manager.getDownloadTask().setState(TaskStateEnum.Failed);
      manager.updateNotification(3, null);
    }

    TaskStateEnum state = manager.getDownloadTask().getState();

    Config.UserConfig.setFlag(context, false);
    switch (state) {
      case Started:
        manager.setPaused(false);

        if (manager.downloadFileListener != null) {
          manager.downloadFileListener.onDownloadStart();
        }
        // If the apk is already on disk, no worker is queued and the task stays Started without a
        // download.
        if (!new File(Constant.apkPath).exists()) {
          manager.setExecutor(Executors.newFixedThreadPool(1));
          manager.getExecutor().execute(worker);
          // The size is set after execute, so the worker may already be running when it changes.
          manager.getDownloadTask().setSize(20971520L);
        }

        break;
      case Paused:
        manager.setPaused(true);
        // shutdownNow interrupts the worker; the next Started call creates a new executor.
        if (manager.getExecutor() != null) {
          manager.getExecutor().shutdownNow();
        }
        manager.updateNotification(2, null);
        break;
      default:
        manager.getDownloadTask().setState(TaskStateEnum.Failed);
    }
  }

  // Switches the download between Started and Paused.
  private void toggleState(FileTaskManager taskManager) {
    // Compares by the enum's name, ignoring case: Started becomes Paused, while Paused, Failed or
    // any other state becomes Started.
    String tag = taskManager.getDownloadTask().getState().toString();
    Log.d("FileTaskManager", "transferState " + tag);
    if (tag.equalsIgnoreCase("Started"))
      taskManager.getDownloadTask().setState(TaskStateEnum.Paused);
    else
      taskManager.getDownloadTask().setState(TaskStateEnum.Started);
  }

  // Returns true when no network is available.
  private boolean refreshNetworkState(Context context)
  {
    // A null NetworkInfo counts as no network, just like one that reports itself unavailable.
    NetworkInfo ni = AppNetConnInfo.getRecentNetworkInfo();

    if (ni == null) {
      this.noNetwork = true;
      return this.noNetwork;
    }

    this.noNetwork = (!ni.isAvailable());

    return this.noNetwork;
  }

  public int getResourceId(Context ctx, String name, String type) {
    // The listener is read from the singleton, not from this instance, and is told of each lookup
    // before the id is resolved.
    FileTaskManager.GetResourceListener listener = getInstance().getResourceListener;
    if (listener != null)
      listener.onGetResource(ctx, name, type);
    // this.context must be set before any lookup, since this log line reads its package name.
    Log.e("remoteview", " package " + this.context.getPackageName() + " name " + name);
    // Resolves against ctx's own package; getIdentifier returns 0 when no resource of that name
    // and type exists.
    return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
  }

  public void initNotificationViews(RemoteViews views, Context context) {
    int notification_root = getResourceId(context, "notification_root", "id");
    int notificationTitleId = getResourceId(context, "notification_title", "id");
    int notificationContentId = getResourceId(context, "notification_content", "id");
    int notificationProgressId = getResourceId(context, "notification_progress", "id");
    // -1 is the colour int 0xFFFFFFFF, opaque white.
    views.setTextColor(notificationTitleId, -1);
    // setTextSize is called by name through RemoteViews, and the one-argument form takes the size
    // in sp.
    views.setFloat(notificationContentId, "setTextSize", 16F);
    views.setFloat(notificationProgressId, "setTextSize", 16F);
    views.setFloat(notificationTitleId, "setTextSize", 16F);

    ApplicationInfo applicationInfo = context.getApplicationInfo();
    // Only apps that target an API below 10 and run on a newer device get the opaque black
    // background (-16777216 is 0xFF000000); a failure to apply it is printed and ignored.
    if ((applicationInfo != null) && (applicationInfo.targetSdkVersion < 10) && (Build.VERSION.SDK_INT > 10))
      try {
        views.setInt(notification_root, "setBackgroundColor", -16777216);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Lays out the notification for one state. 1 shows the progress bar at the task's progress and
   * needs a non-null task; 2 shows the paused text, 3 the network-error text and 4 the file-error
   * text. Any other value posts the freshly initialised view unchanged. Visibility 0 is
   * View.VISIBLE and 8 is View.GONE.
   */
  public void updateNotification(int state, Task task)
  {
    Context context = getInstance().getContext();
    // Resources are resolved against the activity from getOutActivity, so the singleton's context
    // must be a PluginActivity.
    context = ((PluginActivity)context).getOutActivity();
    try {
      // The first call builds the whole notification; later calls only replace contentView with a
      // new RemoteViews, so hidden views and texts from the previous state do not carry over.
      if (notification == null)
        notification = getInstance().createNotification();
      else {
        int layoutId = getResourceId(context, "qapp_center_notification", "layout");
        Log.e("remoteview", "getResourceid 111  " + layoutId);
        RemoteViews rv = new RemoteViews(context.getApplicationContext().getPackageName(), layoutId);
        Log.e("remoteview", "contentview 111  " + rv);
        initNotificationViews(rv, context);
        notification.contentView = rv;
      }
    } catch (Exception e) {
      Log.errorWithThrowable("FileTaskManager", "init Notification>>>", e);
    }

    // If building failed, the exception was logged above and nothing is posted.
    if (notification == null) {
      return;
    }

    int downloadOkId = getResourceId(context, "qfile_file_ufdownload", "drawable");
    int downloadPauseId = getResourceId(context, "qfile_file_ufdownload_pause", "drawable");
    int downloadErrorId = getResourceId(context, "qfile_file_ufdownload_error", "drawable");
    int progressHolder = getResourceId(context, "notif_pro_bar", "id");
    int progressFrame = getResourceId(context, "notif_pro_bar_layout", "id");
    int ylIcon = getResourceId(context, "notification_icon", "id");
    int ylTitle = getResourceId(context, "notification_title", "id");
    int ylContent = getResourceId(context, "notification_content", "id");
    int ylProcess = getResourceId(context, "notification_progress", "id");

    switch (state) {
      case 2:
        notification.contentView.setViewVisibility(progressFrame, 8);
        notification.contentView.setViewVisibility(ylContent, 0);
        notification.contentView.setViewVisibility(ylProcess, 8);
        notification.contentView.setImageViewResource(ylIcon, downloadPauseId);
        notification.contentView.setTextViewText(ylTitle, "QQ阅读客户端");
        notification.contentView.setTextViewText(ylContent, "已暂停，点击继续");

        break;
      case 1:
        notification.contentView.setViewVisibility(progressFrame, 0);
        notification.contentView.setViewVisibility(ylContent, 8);
        notification.contentView.setViewVisibility(ylProcess, 0);
        // The maximum is 100, so getProgress is read as a percentage; false makes the bar
        // determinate.
        notification.contentView.setProgressBar(progressHolder, 100, task.getProgress(), false);
        notification.contentView.setImageViewResource(ylIcon, downloadOkId);
        notification.contentView.setTextViewText(ylTitle, "下载QQ阅读客户端");

        break;
      case 4:
        notification.contentView.setViewVisibility(progressFrame, 8);
        notification.contentView.setViewVisibility(ylContent, 0);
        notification.contentView.setViewVisibility(ylProcess, 8);
        notification.contentView.setImageViewResource(ylIcon, downloadErrorId);
        notification.contentView.setTextViewText(ylTitle, "QQ阅读客户端");
        notification.contentView.setTextViewText(ylContent, "已下载文件有错误，请重新下载");

        break;
      case 3:
        notification.contentView.setViewVisibility(progressFrame, 8);
        notification.contentView.setViewVisibility(ylContent, 0);
        notification.contentView.setViewVisibility(ylProcess, 8);
        notification.contentView.setImageViewResource(ylIcon, downloadErrorId);
        notification.contentView.setTextViewText(ylTitle, "QQ阅读客户端");
        notification.contentView.setTextViewText(ylContent, "网络连接错误，请检查网络并重试");

        break;
    }

    FileTaskManager taskManager = getInstance();

    // Posted under id 234, the same id that cancelNotification removes and that the tap intent
    // carries.
    taskManager.showNotification(234, notification);
  }

  /**
   * Returns null when no context is set. Casts the context to ReaderBaseActivity and, as a side
   * effect, stores the notification manager singleton, which showNotification needs before it can
   * post anything.
   */
  public Notification createNotification() {
    if (getInstance().getContext() == null) {
      return null;
    }

    ReaderBaseActivity activity = (ReaderBaseActivity)this.context;
    Context context = activity.getOutActivity();

    int layoutId = getResourceId(context, "qapp_center_notification", "layout");

    int iconId = getResourceId(context, "qfile_file_ufdownload_top", "drawable");
    Log.e("remoteview", "layout id " + layoutId);
    this.notificationManager = QQNotificationManager.getInstance();

    Notification notification = new Notification();

    notification.tickerText = "下载QQ阅读客户端";
    notification.when = System.currentTimeMillis();
    notification.icon = iconId;

    String packageName = context.getApplicationContext().getPackageName();
    Log.e("remoteview", " packagename " + packageName);

    RemoteViews contentView = new RemoteViews(packageName, layoutId);

    Log.e("remoteview", "after contentView " + contentView);

    // The action matches the filter in registerReceiver, so a tap on the notification is delivered
    // to downloadReceiver.
    Intent notificationIntent = new Intent("com.veltadex.task.FileTaskManager.DownLoadFile");
    notificationIntent.putExtra("param_notifyid", 234);
    Log.e("remoteview", "after notificationIntent " + notificationIntent);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

    Log.e("remoteview", "after PendingIntent.getBroadcast " + context);
    notification.contentIntent = pendingIntent;
    initNotificationViews(contentView, context);
    notification.contentView = contentView;
    return notification;
  }

  public void showNotification(int notificationId, Notification notification)
  {
    // Posts nothing until createNotification has set notificationManager; errors from notify are
    // logged, not thrown.
    if (this.notificationManager != null)
      try
      {
        this.notificationManager.notify("FileTaskManager", notificationId, notification);
      } catch (Exception e) {
        Log.errorWithThrowable("FileTaskManager", "notify>>>", e);
      }
  }

  public static void registerReceiver(Context context, FileTaskManager manager)
  {
    IntentFilter intentFilter = new IntentFilter("com.veltadex.task.FileTaskManager.DownLoadFile");
    context.registerReceiver(manager.downloadReceiver, intentFilter);
  }
}
