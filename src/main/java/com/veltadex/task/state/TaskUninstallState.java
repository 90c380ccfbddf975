package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskUninstallState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskUninstallState() {
		super(TaskStateEnum.Uninstalled);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		switch (transition.getAction()) {
			case Install:
				transition.getManager().install();
				return new TaskInstallingState();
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
