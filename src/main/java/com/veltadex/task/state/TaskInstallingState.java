package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskInstallingState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskInstallingState() {
		super(TaskStateEnum.Installing);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		switch (transition.getAction()) {
			case InstallComplete:
				return new TaskInstallCompletedState();
			case Err:
				return new TaskFailedState();
			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();
			default:
				return invalidStateChange(transition);
		}
	}
}
