package com.veltadex.task.state;

/**
 * 任务的状态。Deactive* 是断网时被挂起的准备/下载中状态，联网后回到准备状态。
 */
public enum TaskStateEnum {
	Prepared, Started, Paused, Finished, Failed, Removed, Installing, InstallCompleted, Uninstalled,
	DeactivePrepared, DeactiveStarted
}
