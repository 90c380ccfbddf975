/*
 * Carries one action on a task, the dispatcher applying it, the task's state when the transition
 * was built and the state it moves to. State classes read the action, dispatcher and task to pick
 * the next state.
 */
package com.veltadex.task;

import com.veltadex.task.state.TaskActionEnum;
import com.veltadex.task.state.TaskStateEnum;

public final class TaskTransition {
	private TaskActionEnum action;
	private long elapsed;
	private boolean flag;
	private TaskDispatcher manager;
	private TaskStateEnum newState;
	private TaskStateEnum oldState;
	private Task task;

	public TaskTransition(TaskDispatcher taskManager, Task task, TaskActionEnum action) {
		this.manager = taskManager;
		this.task = task;
		this.action = action;
		// The old state is read here, so the constructor needs a non-null task.
		this.oldState = task.getState();
	}

	public final TaskStateEnum getOldState() {
		return this.oldState;
	}

	public final void setElapsed(long elapsedTime) {
		this.elapsed = elapsedTime;
	}

	/**
	 * Also writes the state onto the task, so the task and getNewState agree.
	 */
	public final void setNewState(TaskStateEnum state) {
		this.newState = state;
		if (this.task != null) {
			this.task.setState(state);
		}
	}

	public final void setFlag(boolean flagValue) {
		this.flag = flagValue;
	}

	public final TaskActionEnum getAction() {
		return this.action;
	}

	public final TaskStateEnum getNewState() {
		return this.newState;
	}

	public final Task getTask() {
		return this.task;
	}

	public final TaskDispatcher getManager() {
		return this.manager;
	}
}
