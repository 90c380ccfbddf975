package com.veltadex.download;

import android.content.Context;

import com.veltadex.task.BookTaskManager;
import com.veltadex.task.NetCommonTask;
import com.veltadex.task.state.TaskActionEnum;

import java.io.File;
import java.io.IOException;

/**
 * 处理下载好的书：把临时文件改成书的文件名（已有同名旧版本时替换），任务依次转为下载完成、
 * 安装中和已安装。
 */
public class DownloadBookParser {
	private final BookTaskManager taskManager;
	private final NetCommonTask task;

	public DownloadBookParser(BookTaskManager taskManager, NetCommonTask task, Context context) {
		this.taskManager = taskManager;
		this.task = task;
	}

	public void finishDownloadFile() throws IOException {
		taskManager.handleAction(task, TaskActionEnum.Finish);
		taskManager.handleAction(task, TaskActionEnum.Install);
		File temp = new File(task.getTempFilePath());
		File book = new File(task.getFilePath());
		if (!temp.exists()) {
			throw new IOException("downloaded file missing: " + temp.getPath());
		}
		if (book.exists()) {
			book.delete();
		}
		if (!temp.renameTo(book)) {
			throw new IOException("cannot rename " + temp.getPath() + " to " + book.getPath());
		}
		taskManager.handleAction(task, TaskActionEnum.InstallComplete);
	}
}
