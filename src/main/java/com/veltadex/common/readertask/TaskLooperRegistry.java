package com.veltadex.common.readertask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TaskLooperRegistry
{
	private static TaskLooperRegistry instance;
	private Map handlers = Collections.synchronizedMap(new HashMap());

	private TaskLooperRegistry()
	{
	}

	public static synchronized TaskLooperRegistry getInstance()
	{
		if (instance == null)
			instance = new TaskLooperRegistry();
		return instance;
	}

	/**
	 * Returns one looper per task name and creates and starts it on first use. Being synchronized,
	 * two callers never start two threads for the same name. Loopers are never removed here.
	 */
	public final synchronized TaskLooper getTaskLooper(ReaderTask paramReaderTask)
	{
		TaskLooper localTaskLooper1 = (TaskLooper)handlers.get(paramReaderTask.getName());
		TaskLooper localTaskLooper2 = localTaskLooper1;
		if (localTaskLooper1 == null)
		{
			localTaskLooper2 = new TaskLooper(paramReaderTask.getName());
			handlers.put(paramReaderTask.getName(), localTaskLooper2);
		}
		return localTaskLooper2;
	}
}
