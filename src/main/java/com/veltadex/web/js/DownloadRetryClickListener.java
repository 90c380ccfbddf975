/*
 * Dialog click handler that resubmits a download task through the Downloader and broadcasts the
 * application's go-to-all action when the task is accepted.
 */
package com.veltadex.web.js;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltadex.AppConfig;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.Downloader;

final class DownloadRetryClickListener implements DialogInterface.OnClickListener
{
	private final int			actionType;
	private final Downloader	downloadHelper;
	private final DownloadBookTask downloadTask;
	private final Activity		activity;

	DownloadRetryClickListener(int actionType, Downloader downloadHelper, DownloadBookTask downloadTask,
			Activity activity)
	{
		this.actionType = actionType;
		this.downloadHelper = downloadHelper;
		this.downloadTask = downloadTask;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// actionType 2 calls retryTask and always broadcasts, because its result is not checked;
		// any other value uses addTask and broadcasts only when that returns true, otherwise it
		// shows a toast instead.
		if (actionType == 2)
		{
			downloadHelper.retryTask(downloadTask);

			Intent intent = new Intent(AppConfig.appCategoryGotoAllAction);
			activity.getApplicationContext().sendBroadcast(intent);
		}
		else
		{
			if (downloadHelper.addTask(downloadTask))
			{
				Intent intent = new Intent(AppConfig.appCategoryGotoAllAction);
				activity.getApplicationContext().sendBroadcast(intent);
			}
			else
			{
				JSDownLoad.showMessage(activity, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
		}
	}
}
