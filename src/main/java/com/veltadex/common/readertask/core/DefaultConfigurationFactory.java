/*
 * Builds the default task executor: a fixed-size ThreadPoolExecutor whose work queue depends on
 * the distribution style, with threads from a NamedThreadFactory.
 */
package com.veltadex.common.readertask.core;

import com.veltadex.common.readertask.core.assit.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.NamedThreadFactory;

public class DefaultConfigurationFactory {

	/**
	 * Creates default implementation of task executor
	 *
	 * @param threadPriority
	 *            Thread priority
	 * @param tpsStyle
	 *            Task distribution style in thread pool: 1 = LIFO, otherwise FIFO
	 */
	public static Executor createExecutor(int threadPoolSize, int threadPriority, int tpsStyle) {
		boolean lifo = tpsStyle == 1;
		// Only style 1 selects LIFOLinkedBlockingDeque; any other value, such as 0 or 2, gets a
		// FIFO LinkedBlockingQueue.
		BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
		// Equal core and maximum sizes keep the pool fixed, so surplus tasks wait in the queue; a
		// size of zero or less makes this constructor throw IllegalArgumentException.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "uil-pool-"));
	}

	private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
		return new NamedThreadFactory(threadPriority, threadNamePrefix);
	}
}
