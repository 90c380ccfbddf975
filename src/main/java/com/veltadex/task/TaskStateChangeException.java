package com.veltadex.task;

/**
 * 当前状态不接受这个动作。
 */
public class TaskStateChangeException extends Exception {
	private static final long serialVersionUID = 1L;

	public TaskStateChangeException(TaskTransition transition) {
		super("action " + transition.getAction() + " is not allowed in state " + transition.getOldState());
	}
}
