package com.veltadex.task;

/**
 * 任务状态改变监听器
 * 
 */
public interface TaskStateChangeListener {

	/**
	 * 任务状态变化
	 * 
	 */
	public abstract void onStateChanged(TaskStateContext ctx);
}
