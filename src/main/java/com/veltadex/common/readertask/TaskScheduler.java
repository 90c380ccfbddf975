/*
 * Routes each submitted ReaderTask by its type. NetTasks with priority 4 go to one priority pool
 * and other NetTasks to another. IOTasks go to an executor from ExecutorFactory, and every other
 * task is posted to the looper thread that TaskLooperRegistry keeps for its name. Before a NetTask
 * is queued, an equal task still waiting in the chosen pool can absorb it. The lock guards both
 * the queue scans and the enqueues.
 */
package com.veltadex.common.readertask;

import com.veltadex.common.readertask.core.ExecutorFactory;
import com.veltadex.common.readertask.core.QueueProcessingType;
import com.veltadex.common.readertask.requests.HttpTask;
import com.veltadex.common.readertask.requests.IOTask;
import com.veltadex.common.readertask.requests.NetTask;

import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler
{
	private static TaskScheduler instance;
	private static ThreadPoolExecutor taskPool;
	private static ThreadPoolExecutor netPool;
	private Executor executor = null;
	private Object lock = new Object();
	TaskLooper taskLooper = null;

	private TaskScheduler()
	{
		// The PriorityBlockingQueue orders tasks by NetTask.compareTo, so only Comparable NetTasks
		// may enter these pools. Because the queue is unbounded, a pool only runs its core
		// threads: one here and three below.
		taskPool = new ThreadPoolExecutor(1, 128, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue());
		netPool = new ThreadPoolExecutor(3, 128, 10L, TimeUnit.SECONDS, new PriorityBlockingQueue());
		this.executor = ExecutorFactory.createExecutor(QueueProcessingType.FIFO);
	}

	public static synchronized TaskScheduler getInstance()
	{
		if (instance == null)
			instance = new TaskScheduler();
		return instance;
	}

	// An equal task already waiting in the queue takes over the new task's callback instead of a second run.
	private boolean replaceQueued(NetTask paramNetTask, ThreadPoolExecutor paramThreadPoolExecutor)
	{
		synchronized (this.lock)
		{
			Iterator localIterator = paramThreadPoolExecutor.getQueue().iterator();
			NetTask localNetTask;
			do
			{
				if (!localIterator.hasNext())
					return false;
				// Every queued item is cast to NetTask, which holds because submit only puts
				// NetTasks into these pools.
				localNetTask = (NetTask)((Runnable)localIterator.next());
			}
			while (!localNetTask.equals(paramNetTask));
			// Only an HttpTask hands its callback to the waiting copy; any other equal NetTask,
			// such as an ImageTask, is simply dropped.
			if (localNetTask instanceof HttpTask)
				((HttpTask)localNetTask).setCallback(((HttpTask)paramNetTask).getCallback());
			return true;
		}
	}

	public final void submit(ReaderTask paramReaderTask)
	{
		if ((paramReaderTask instanceof NetTask))
		{
			NetTask localNetTask = (NetTask)paramReaderTask;
			boolean bool;
			// Priority 4 selects the net pool; every other value uses the task pool.
			if (localNetTask.getPriority() == 4)
			{
				if (netPool != null)
					bool = replaceQueued(localNetTask, netPool);
				else
					bool = false;
			}
			else if (taskPool != null)
				bool = replaceQueued(localNetTask, taskPool);
			else
				bool = false;
			if (!bool)
			{
				if (localNetTask.getPriority() == 4)
				{
					synchronized (this.lock)
					{
						// lower the priority of everything already waiting before queueing the new task
						Iterator localIterator = netPool.getQueue().iterator();
						while (localIterator.hasNext())
						{
							NetTask localNetTask2 = (NetTask)((Runnable)localIterator.next());
							int i = localNetTask2.getPriority();
							if (i > 1)
								localNetTask2.setPriority(i - 1);
						}
						netPool.execute(localNetTask);
						return;
					}
				}
				synchronized (this.lock)
				{
					taskPool.execute(localNetTask);
				}
			}
		}
		else if ((paramReaderTask instanceof IOTask))
		{
			this.executor.execute(paramReaderTask);
		}
		else
		{
			// The task runs on the looper thread for its name, one after another with the other
			// tasks of that name.
			TaskLooper localTaskLooper = TaskLooperRegistry.getInstance().getTaskLooper(paramReaderTask);
			this.taskLooper = localTaskLooper;
			if (localTaskLooper.handler != null)
				localTaskLooper.handler.post(paramReaderTask);
		}
	}
}
