/*
 * Transitions for a DeactiveStarted task: Resume and Activate both have the dispatcher activate
 * the task and lead to the prepared state, Pause leads to paused, Remove to removed, and any other
 * action goes to invalidStateChange.
 */
package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

public class TaskDeactivateStartedState extends TaskState {
	private static final long serialVersionUID = 1;

	public TaskDeactivateStartedState() {
		super(TaskStateEnum.DeactiveStarted);
	}

	@Override
	protected TaskState stateChange(TaskTransition transition) throws TaskStateChangeException {
		// Each case calls the dispatcher before returning a new state object; a null action throws
		// NullPointerException at this switch.
		switch (transition.getAction()) {
			case Resume:
				transition.getManager().activateTask(transition.getTask());
				return new TaskPreparedState();

			case Pause:
				transition.getManager().pauseTask(transition.getTask());
				return new TaskPausedState();

			case Remove:
				transition.getManager().removeTask(transition.getTask());
				return new TaskRemovedState();

			case Activate:
				transition.getManager().activateTask(transition.getTask());
				return new TaskPreparedState();

			default:
				return invalidStateChange(transition);
		}
	}
}
