package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskPausedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskPausedState() {
		super(TaskStateEnum.Paused);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		// Resume continues from the bytes already saved; Restart starts over.
		switch (transition.getAction()) {
			case Resume:
				transition.getManager().activateTask(transition.getTask());
				return new TaskPreparedState();
			case Restart:
				transition.getManager().restartTask(transition.getTask());
				return new TaskPreparedState();
			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();
			case Pause:
				return this;
			default:
				return invalidStateChange(transition);
		}
	}
}
