package com.veltadex.common.readertask;

public abstract class ReaderTask
	implements Runnable
{
	private Thread runningThread;

	public abstract String getName();

	/**
	 * The thread running this task now or last, or null before the first run.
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
