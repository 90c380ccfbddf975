package com.veltadex.download;

import android.app.Notification;
import android.content.Context;

import com.veltadex.task.state.TaskStateEnum;
import com.tencent.commonsdk.util.notification.QQNotificationManager;

/**
 * 通知栏里书籍下载的进度：下载中显示进度，下好或失败时换成结果，移除时撤掉。
 */
public class DownLoadNotifacation {
	private static final String TAG = "DownLoadNotifacation";

	private final Context context;

	public DownLoadNotifacation(Context context) {
		this.context = context.getApplicationContext();
	}

	// 加入任务的线程和下载线程都会调用：读状态和发通知不能交错，否则旧的进度会盖住下载完成。
	public synchronized void onTaskChanged(DownloadBookTask task) {
		QQNotificationManager manager = QQNotificationManager.getInstance();
		int id = (int) task.getId();
		String text;
		switch (task.getState()) {
			case Prepared:
			case Started:
				text = "《" + task.getName() + "》下载中 " + task.getProgress() + "%";
				break;
			case Finished:
			case InstallCompleted:
				text = "《" + task.getName() + "》下载完成";
				break;
			case Failed:
				text = "《" + task.getName() + "》下载失败";
				break;
			case Paused:
				text = "《" + task.getName() + "》已暂停";
				break;
			case Removed:
				manager.cancel(TAG, id);
				return;
			default:
				return;
		}
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(task.getName())
				.setContentText(text)
				.setOngoing(task.getState() == TaskStateEnum.Started)
				.build();
		manager.notify(TAG, id, notification);
	}
}
