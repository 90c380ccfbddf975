package com.veltadex.download;

import com.veltadex.task.NetCommonTask;
import com.veltadex.task.TaskType;

/**
 * 下载阅读客户端的安装包，保存为 目录/文件名。
 */
public class DownloadApkTask extends NetCommonTask {
	private static final long serialVersionUID = 1L;

	public DownloadApkTask(String fileName, String url, String dir) {
		super(0, fileName, url, dir + fileName, TaskType.TYPE_DOWNLOAD_APK, 0);
	}
}
