/*
 * Keeps one TaskLooper per task name in a lazily created singleton, so every task that reports the
 * same name shares one looper thread.
 */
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

	public final synchronized TaskLooper getTaskLooper(ReaderTask task)
	{
		// The lookup and insert happen under this method's lock, so two callers with the same name
		// cannot create two threads.
		TaskLooper existing = (TaskLooper)handlers.get(task.getName());
		TaskLooper looper = existing;
		if (existing == null)
		{
			looper = new TaskLooper(task.getName());
			handlers.put(task.getName(), looper);
		}
		return looper;
	}
}
