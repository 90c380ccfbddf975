package com.veltadex.common.readertask;

public abstract class ReaderTask
	implements Runnable
{
	private Thread runningThread;

	public abstract String getName();

	@Override
	public void run()
	{
		// Records the executing thread on each run, for subclasses that call super.run().
		this.runningThread = Thread.currentThread();
	}
}
