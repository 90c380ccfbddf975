/*
 * A ReaderTask with a URL and a priority, ordered and compared the way TaskScheduler's priority
 * queues and duplicate check need. The default priority is 2.
 */
package com.veltadex.common.readertask.requests;

import com.veltadex.common.readertask.ReaderTask;

public class NetTask extends ReaderTask
	implements Comparable
{
	protected String url;
	private int priority = 2;

	@Override
	public String getName()
	{
		return "NetTask";
	}

	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	public final String getUrl()
	{
		return this.url;
	}

	public final int getPriority()
	{
		return this.priority;
	}

	// higher priority values are ordered first
	@Override
	public int compareTo(Object other)
	{
		// Higher values sort first: a task of priority 4 compared with one of priority 2 returns
		// -1, so the queue takes it first.
		NetTask otherTask = (NetTask)other;
		if (this.priority == otherTask.priority)
			return 0;
		if (this.priority < otherTask.priority)
			return 1;
		return -1;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof NetTask))
			return false;
		// Equality depends only on the URL, ignoring case.
		return this.url.equalsIgnoreCase(((NetTask)other).url);
	}
}
