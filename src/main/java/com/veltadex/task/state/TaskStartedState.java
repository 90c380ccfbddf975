package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskStartedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskStartedState() {
		super(TaskStateEnum.Started);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		// Receive keeps the task running; the download ends in Finished or Failed.
		switch (transition.getAction()) {
			case Start:
			case Receive:
				return this;
			case Finish:
				return new TaskFinishedState();
			case Err:
				return new TaskFailedState();
			case Pause:
				transition.getManager().pauseTask(transition.getTask());
				return new TaskPausedState();
			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();
			case Deactivate:
				transition.getManager().pauseTask(transition.getTask());
				return new TaskDeactivateStartedState();
			default:
				return invalidStateChange(transition);
		}
	}
}
