/*
 * Base Runnable for one task's work, holding the task, a host and a pause flag other threads can
 * set.
 */
package com.veltadex.task;

import com.veltadex.common.DebugLog;

public abstract class TaskWorker implements Runnable {
	private volatile boolean paused = false;
	private Task task;
	protected ITaskManager host;

	public TaskWorker(ITaskManager host, Task task) {
		this.task = task;
		this.host = host;
	}

	public Task getTask() {
		return this.task;
	}

	public final void pause() {
		this.paused = true;
		new StringBuilder(String.valueOf(describe())).append("pause");
		DebugLog.log();
	}

	public final boolean isPaused() {
		return this.paused;
	}

	/**
	 * Example: on a thread named main in a DownloadWorker this gives "Thread = main
	 * DownloadWorker.".
	 */
	protected final String describe() {
		return "Thread = " + Thread.currentThread().getName() + " " + getClass().getSimpleName() + ".";
	}
}
