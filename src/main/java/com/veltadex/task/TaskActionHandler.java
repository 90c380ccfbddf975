/*
 * Callback that receives task state transitions; TaskStateDispatcher implements it.
 */
package com.veltadex.task;

public interface TaskActionHandler {
	public void handle(TaskTransition event);
}
