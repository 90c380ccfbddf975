/*
 * A failed task accepts only Resume, Restart and Remove. Resume calls the dispatcher's
 * argument-free resume and Restart passes the task to restartTask, both leading to prepared;
 * Remove leads to removed. Any other action, Pause included, goes to invalidStateChange.
 */
package com.veltadex.task.state;

import com.veltadex.task.TaskDispatcher;
import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskFailedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskFailedState() {
		super(TaskStateEnum.Failed);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		switch (transition.getAction()) {
			case Resume: {
				TaskDispatcher dispatcher = transition.getManager();
				transition.getTask();
				dispatcher.resume();
				return new TaskPreparedState();
			}

			case Restart:
				transition.getManager().restartTask(transition.getTask());
				return new TaskPreparedState();

			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();

			default:
				return invalidStateChange(transition);
		}
	}
}
