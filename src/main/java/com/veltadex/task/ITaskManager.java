/*
 * Applies a TaskActionEnum to a Task, returning the resulting TaskState, and reports network
 * availability.
 */
package com.veltadex.task;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskState;

/**
 * 用于处理真正的任务和进度提醒。
 * 
 *
 */
public interface ITaskManager {

	/**
	 * Returns the task's state after applying the action.
	 */
	public TaskState handleAction(Task task, TaskActionEnum action);

	public boolean isNetworkUnavailable();
}
