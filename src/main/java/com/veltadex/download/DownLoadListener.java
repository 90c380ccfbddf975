package com.veltadex.download;

import com.veltadex.task.state.TaskStateEnum;

/**
 * 书籍下载任务的变化。任务加入或状态变化时调用onTaskChanged，默认在下载好的书处理完时
 * 转交onDownloadSuccess，失败时转交onDownloadFailed。
 */
public interface DownLoadListener {

	default void onTaskChanged(DownloadBookTask task) {
		if (task.getState() == TaskStateEnum.InstallCompleted) {
			onDownloadSuccess(task);
		} else if (task.getState() == TaskStateEnum.Failed) {
			onDownloadFailed(task);
		}
	}

	default void onDownloadSuccess(DownloadBookTask task) {
	}

	default void onDownloadFailed(DownloadBookTask task) {
	}
}
