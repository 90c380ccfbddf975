/*
 * Callback taking a TaskTransition; TaskManager3 registers implementations per task state.
 */
package com.veltadex.task;

public interface TaskChangeListener {
	void onTaskChanged(TaskTransition transition);
}
