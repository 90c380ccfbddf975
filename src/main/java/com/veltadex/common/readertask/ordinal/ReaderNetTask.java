/*
 * Network task holding a URL, a numeric task type and a priority that stays normal unless set.
 * compareTo orders tasks by descending priority, while equals matches tasks by URL ignoring case,
 * so ordering and equality look at different fields.
 */
package com.veltadex.common.readertask.ordinal;

import com.veltadex.common.readertask.ReaderTask;

public class ReaderNetTask extends ReaderTask implements Comparable
{
	public static final String TAG = "NetTask";

	/**
	 * A larger value means more urgent, and comparePriority sorts larger values first.
	 */
	public static final int PRIORITY_URGENT = 4;
	public static final int PRIORITY_HIGH =3;
	public static final int PRIORITY_NORMAL = 2;
	public static final int PRIORITY_LOW = 1;

	protected String url; 
	private int priority = PRIORITY_NORMAL;
	private int taskType;

	/**
	 * Throws ClassCastException when given anything other than a ReaderNetTask.
	 */
	public int compareTo(Object o)
	{
		return comparePriority((ReaderNetTask)o);
	}

	@Override
	public String getName()
	{
		return TAG;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setTaskType(int taskType)
	{
		this.taskType = taskType;
	}

	public int getTaskType()
	{
		return this.taskType;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public int getPriority()
	{
		return this.priority;
	}

	public int comparePriority(ReaderNetTask netTask)
	{
		// Higher priority sorts first: this URGENT (4) against LOW (1) gives 4 < 1 false, so -1.
		return getPriority() == netTask.getPriority() ? 0 : getPriority() < netTask.getPriority() ? 1 : -1;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean bValued = this == object;
		if (!bValued)
		{
			bValued = object instanceof ReaderNetTask;
			if (bValued)
			{
				// A null URL makes this unequal to every other object, even one whose URL is also
				// null.
				bValued = getUrl() != null && getUrl().equalsIgnoreCase(((ReaderNetTask)object).getUrl());
			}
		}

		return bValued;
	}
}
