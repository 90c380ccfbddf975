/*
 * Completes an APK download by renaming the temporary file to the final APK path and checking that
 * the package manager can parse it. On success it cancels the notification, starts the install
 * intent if one is built, and clears the manager's download task. On failure it deletes the file,
 * marks the manager's download task Failed with zero progress, and updates the notification. These
 * tasks never download an icon.
 */
package com.veltadex.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veltadex.config.Constant;
import com.veltadex.Utility;
import com.veltadex.task.FileTaskManager;
import com.veltadex.task.NetCommonTask;
import com.veltadex.task.Task;
import com.veltadex.task.state.TaskStateEnum;

import java.io.File;

public class DownloadFileWorker extends DownloadWorker
{

	public DownloadFileWorker(FileTaskManager manager, Task task, Object availableCondition, Context context)
	{
		super(manager,task, availableCondition, context);
	}

	@Override
	protected void install(NetCommonTask task)
	{
		// 开启Activity进行安装
		FileTaskManager ftm = FileTaskManager.getInstance();
		// 去除临时文件的后缀名
		File mainTmpFile = new File(Constant.apkPath + ".tmp");
		File mainapkpath = new File(Constant.apkPath);
		// The parse check below reads the final path, so it only sees the file once this rename
		// has happened.
		mainTmpFile.renameTo(mainapkpath);
		// getPackageArchiveInfo returns null when the file cannot be read as a package, which
		// selects the failure branch.
		PackageInfo info = ftm.getContext().getPackageManager()
				.getPackageArchiveInfo(Constant.apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null)
		{
			// 取消通知
			ftm.cancelNotification();
			Intent readerapkI = Utility.openApk(Constant.apkPath);
			if (readerapkI != null)
			{
				ftm.getContext().startActivity(readerapkI);
			}
			// 将下载任务设为null
			ftm.setDownloadTask(null);
		}
		else
		{
			// apkFile 解析失败
			mainapkpath.delete();
			DownloadApkTask downloadApkTask = ftm.getDownloadTask();
			if (downloadApkTask != null)
			{
				downloadApkTask.setState(TaskStateEnum.Failed);
				downloadApkTask.setProgress(0);
			}

			ftm.updateNotification(4, null);
		}
	}

	@Override
	public NetCommonTask getTask()
	{
		return task;
	}

	@Override
	public boolean getIconFromUrl(NetCommonTask task)
	{
		// File tasks have no icon, so this always reports that none was fetched.
		return false;
	}

}
