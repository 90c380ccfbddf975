package com.veltadex.task.state;

import com.veltadex.task.TaskStateChangeException;
import com.veltadex.task.TaskTransition;

import java.io.Serializable;

/**
 * 状态机里的一个状态：stateChange按动作决定下一个状态，并通过转换里的管理器完成副作用。
 */
public abstract class TaskState implements Serializable {
	private static final long serialVersionUID = 1;

	private final TaskStateEnum state;

	protected TaskState(TaskStateEnum state) {
		this.state = state;
	}

	public TaskStateEnum getState() {
		return state;
	}

	protected abstract TaskState stateChange(TaskTransition transition) throws TaskStateChangeException;

	/**
	 * 对transition里的动作做出转换，返回新的状态。
	 */
	public final TaskState change(TaskTransition transition) throws TaskStateChangeException {
		return stateChange(transition);
	}

	protected TaskState invalidStateChange(TaskTransition transition) throws TaskStateChangeException {
		throw new TaskStateChangeException(transition);
	}

	public static TaskState of(TaskStateEnum state) {
		switch (state) {
			case Started:
				return new TaskStartedState();
			case Paused:
				return new TaskPausedState();
			case Finished:
				return new TaskFinishedState();
			case Failed:
				return new TaskFailedState();
			case Removed:
				return new TaskRemovedState();
			case Installing:
				return new TaskInstallingState();
			case InstallCompleted:
				return new TaskInstallCompletedState();
			case Uninstalled:
				return new TaskUninstallState();
			case DeactivePrepared:
				return new TaskDeactivePreparedState();
			case DeactiveStarted:
				return new TaskDeactivateStartedState();
			default:
				return new TaskPreparedState();
		}
	}
}
