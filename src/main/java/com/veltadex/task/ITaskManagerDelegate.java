package com.veltadex.task;

import android.content.Context;

import com.veltadex.task.state.TaskStateEnum;

import java.util.List;

public interface ITaskManagerDelegate {

	boolean startService(Context context);

	void stopService();

	boolean isStarted();

	List<Task> getInstalledTasks();

	void notifyInstallComplete(Task task);

	/**
	 * 仅仅进入队列
	 * 
	 * @param task
	 */
	boolean createTask(Task task);

	List<Task> getTasks();

	void pauseTask(Task task);

	void removeTask(Task task);

	/**
	 * 将失败的任务重启
	 * 
	 * @param task
	 */
	void restartTask(Task task);

	void resumeTask(Task task);

	boolean existTask(String name);

	void removeStateChangeListener(TaskStateEnum state,
			TaskStateChangeListener listener);

	void removeStateChangeListener(TaskStateEnum[] states,
			TaskStateChangeListener listener);

	void registerStateChangeListener(TaskStateEnum state,
			TaskStateChangeListener listener);

	void registerStateChangeListener(TaskStateEnum[] states,
			TaskStateChangeListener listener);

	void setConcurrentTasksQuantity(int number);

	int getActiveTaskCount();

	/**
	 * let all activeTask quit from ThreadPool
	 */
	void deactivateTasks();

	/**
	 * let all pausedTask re-activate and join the ThreadPool again
	 */
	void activateTasks();

	/**
	 * stop the service and forget the listed tasks
	 */
	void release();
}
