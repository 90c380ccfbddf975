package com.veltadex.task;

/**
 * 状态转换时由状态调用的管理器操作。
 */
public interface TaskDispatcher {

	/** 重新安排等待中的任务 */
	void resume();

	/** 任务从头再来 */
	void restartTask(Task task);

	/** 任务被移除 */
	void removeTask(Task task);

	/** 处理下载好的文件 */
	void install();

	/** 挂起或暂停的任务重新排队 */
	void activateTask(Task task);

	/** 停下任务正在运行的工作线程 */
	void pauseTask(Task task);
}
