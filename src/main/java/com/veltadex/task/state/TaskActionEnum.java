package com.veltadex.task.state;

/**
 * 作用在任务上的动作：Start开始执行，Receive收到数据，Finish下载完，Err出错，
 * Pause/Resume/Restart/Remove由用户发起，Install/InstallComplete/Uninstall处理下载好的文件，
 * Deactivate/Activate在断网/联网时由管理器发起。
 */
public enum TaskActionEnum {
	Start, Receive, Finish, Err, Pause, Resume, Restart, Remove, Install, InstallComplete, Uninstall,
	Deactivate, Activate
}
