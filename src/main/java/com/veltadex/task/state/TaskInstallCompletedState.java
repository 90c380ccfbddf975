/*
 * A task whose install completed accepts Restart, Remove, Install and Uninstall; the first three
 * reach the dispatcher as in the finished state, and any other action goes to invalidStateChange.
 */
package com.veltadex.task.state;

import com.veltadex.task.TaskDispatcher;
import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskInstallCompletedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskInstallCompletedState() {
		super(TaskStateEnum.InstallCompleted);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		switch (transition.getAction()) {
			case Restart:
				transition.getManager().restartTask(transition.getTask());
				return new TaskPreparedState();

			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();

			case Install: {
				TaskDispatcher dispatcher = transition.getManager();
				transition.getTask();
				dispatcher.install();
				return new TaskInstallingState();
			}

			// Uninstall moves to the uninstall state without calling any dispatcher method.
			case Uninstall:
				transition.getManager();
				transition.getTask();
				return new TaskUninstallState();

			default:
				return invalidStateChange(transition);
		}
	}
}
