package com.veltadex.common.readertask;

public abstract class ReaderTask
	implements Runnable
{
	Thread runningThread;

	public abstract String getName();

	/**
	 * The thread running this task now or last, or null before the first run. The pools of
	 * ReaderTaskHandler set it back to null once the task has run.
	 */
	public Thread getCurrentThread()
	{
		return this.runningThread;
	}

	@Override
	public void run()
	{
		// Records the executing thread on each run, for subclasses that call super.run().
		this.runningThread = Thread.currentThread();
	}
}
