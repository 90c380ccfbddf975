/*
 * A finished task accepts Remove, Restart and Install: Remove and Restart pass the task to the
 * dispatcher and lead to removed and prepared, while Install calls the dispatcher's install and
 * leads to installing. Other actions go to invalidStateChange.
 */
package com.veltadex.task.state;

import com.veltadex.task.TaskDispatcher;
import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskFinishedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskFinishedState() {
		super(TaskStateEnum.Finished);
	}

	@Override
	public TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		switch (transition.getAction()) {
			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();

			case Restart:
				transition.getManager().restartTask(transition.getTask());
				return new TaskPreparedState();

			case Install: {
				TaskDispatcher dispatcher = transition.getManager();
				transition.getTask();
				dispatcher.install();
				return new TaskInstallingState();
			}

			default:
				return invalidStateChange(transition);
		}
	}
}
