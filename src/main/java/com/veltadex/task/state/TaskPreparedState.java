package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskPreparedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskPreparedState() {
		super(TaskStateEnum.Prepared);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		// Waiting for a worker: it starts, or is paused, removed, failed or put aside while offline.
		switch (transition.getAction()) {
			case Start:
				return new TaskStartedState();
			case Pause:
				transition.getManager().pauseTask(transition.getTask());
				return new TaskPausedState();
			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();
			case Err:
				return new TaskFailedState();
			case Deactivate:
				return new TaskDeactivePreparedState();
			default:
				return invalidStateChange(transition);
		}
	}
}
