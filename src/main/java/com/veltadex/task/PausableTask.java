/*
 * Base for runnable tasks that hold a TaskInfo and a ConnectionTracker and expose a pause flag;
 * pause() only sets the flag and logs, leaving subclasses to poll isPaused().
 */
package com.veltadex.task;

import android.util.Log;

public abstract class PausableTask implements Runnable {
	protected ConnectionTracker operator;
	private TaskInfo info;
	/**
	 * Volatile so that a pause() called on another thread is seen by the thread running the task.
	 */
	private volatile boolean paused = false;

	public PausableTask(ConnectionTracker tracker, TaskInfo info) {
		this.info = info;
		this.operator = tracker;
	}
	
	public TaskInfo getTaskInfo() {
		return info;
	}
	
	public final void pause() {
		this.paused = true;
		Log.v(describe() + "pause",
				"paused switch is set, waiting for pause this thread.");
	}

	public final boolean isPaused() {
		return this.paused;
	}

	protected final String describe() {
		return "Thread = " + Thread.currentThread().getName() + " "
				+ getClass().getSimpleName() + ".";
	}
}
