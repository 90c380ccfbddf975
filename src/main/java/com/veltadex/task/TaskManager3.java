/*
 * Facade over one TaskDispatcher, fetched from TaskManager.getManager by key at construction and
 * kept for the object's life. Listener calls forward to the dispatcher once per state, task
 * commands forward as TaskActionEnum actions through performAction, and the rest call matching
 * dispatcher methods. Because getManager caches per key in the selected group, facades built with
 * the same key share one dispatcher, and a later selectGroup does not change the dispatcher
 * already held.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskStateEnum;

import java.util.List;

public final class TaskManager3 {
	private TaskDispatcher dispatcher;

	public TaskManager3(int managerKey) {
		dispatcher = TaskManager.getManager(managerKey);
	}

	public final synchronized void pauseAll() {
		dispatcher.pauseAll();
	}

	public final void addListener(TaskStateEnum state, TaskChangeListener listener) {
		dispatcher.addListener(state, listener);
	}

	/**
	 * A null or empty array registers nothing; otherwise the same listener is added once for each
	 * state, in array order.
	 */
	public final void addListeners(TaskStateEnum[] states, TaskChangeListener listener) {
		if (states != null && states.length > 0) {
			TaskStateEnum[] stateArray = states;
			for (int index = 0; index < stateArray.length; index++) {
				dispatcher.addListener(stateArray[index], listener);
			}
		}
	}

	public final synchronized boolean start(Context context) {
		return dispatcher.start(context);
	}

	public final boolean submitTask(Task task) {
		return dispatcher.addTask(task);
	}

	public final boolean hasTask(String taskId) {
		return dispatcher.hasTask(taskId);
	}

	public final List getTasks() {
		return dispatcher.getTasks();
	}

	public final void resumeTask(Task task) {
		dispatcher.performAction(task, TaskActionEnum.Resume);
	}

	public final void removeListener(TaskStateEnum state, TaskChangeListener listener) {
		dispatcher.removeListener(state, listener);
	}

	public final void removeListeners(TaskStateEnum[] states, TaskChangeListener listener) {
		if (states != null && states.length > 0) {
			TaskStateEnum[] stateArray = states;
			for (int index = 0; index < stateArray.length; index++) {
				dispatcher.removeListener(stateArray[index], listener);
			}
		}
	}

	public final void pauseTask(Task task) {
		dispatcher.performAction(task, TaskActionEnum.Pause);
	}

	public final boolean isRunning() {
		return dispatcher.isRunning();
	}

	public final void restartTask(Task task) {
		dispatcher.performAction(task, TaskActionEnum.Restart);
	}

	public final void removeTask(Task task) {
		dispatcher.performAction(task, TaskActionEnum.Remove);
	}

	/**
	 * Sends InstallComplete; none of the state classes here lists that action, so from those
	 * states it reaches invalidStateChange.
	 */
	public final void notifyInstallComplete(Task task) {
		dispatcher.performAction(task, TaskActionEnum.InstallComplete);
	}
}
