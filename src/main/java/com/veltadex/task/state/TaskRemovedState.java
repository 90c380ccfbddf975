package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskRemovedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskRemovedState() {
		super(TaskStateEnum.Removed);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		// A removed task takes no further action.
		return invalidStateChange(transition);
	}
}
