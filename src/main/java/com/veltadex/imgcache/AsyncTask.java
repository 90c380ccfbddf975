/*
 * Base class for background tasks: a subclass supplies doInBackground, and executeOnExecutor moves
 * the task from PENDING to RUNNING, stores the parameters on the worker and submits the future
 * that wraps it. Results go through one shared handler as a TaskResult message, and finish later
 * sends them to onCancelled or onPostExecute and marks the task FINISHED. The executors are static
 * and shared by all tasks, and execute() uses the single-thread one unless the default is changed.
 * Each instance can be run only once.
 */
package com.veltadex.imgcache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask {
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	/**
	 * Holds up to 10 waiting tasks; the pool below only grows past 5 threads once this queue is
	 * full.
	 */
	private static final BlockingQueue poolWorkQueue = new LinkedBlockingQueue(
			10);
	/**
	 * With 5 core threads, a queue of 10 and at most 128 threads, the 16th task submitted while
	 * all are busy starts a sixth thread. When all 128 threads are busy and the queue is full,
	 * DiscardOldestPolicy silently drops the oldest queued task.
	 */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5,
			128, 1L, TimeUnit.SECONDS, poolWorkQueue, threadFactory,
			new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy());
	public static final Executor singleThreadExecutor = Executors
			.newSingleThreadExecutor(threadFactory);
	public static final Executor fixedThreadPool = Executors
			.newFixedThreadPool(2, threadFactory);
	private static final InternalHandler handler = new InternalHandler();
	/**
	 * Set to the single-thread executor in the static block, so execute() runs tasks one after
	 * another in the order they were submitted.
	 */
	private static volatile Executor defaultExecutor;
	final AtomicBoolean cancelled;
	private final WorkerCallable worker;
	private final FutureTask future;
	volatile AsyncTask.Status status;
	final AtomicBoolean taskInvoked;

	public AsyncTask() {
		this.cancelled = new AtomicBoolean();
		this.status = AsyncTask.Status.PENDING;
		this.taskInvoked = new AtomicBoolean();
		this.worker = new TaskCallable(this);
		this.future = new TaskFuture(this, worker);
	}

	protected static void init() {
	}

	// Delivers the result to onCancelled or onPostExecute and marks the task finished.
	static void finish(AsyncTask task, Object result) {
		// The flag is read when the result is delivered, so a task cancelled after its background
		// work finished still goes to onCancelled.
		if (task.cancelled.get()) {
			task.onCancelled(result);
		} else {
			task.onPostExecute(result);
		}
		task.status = AsyncTask.Status.FINISHED;
	}

	static Object deliverResult(AsyncTask task, Object result) {
		return task.postResult(result);
	}

	// Posts the result only if the background work never ran.
	static void postResultIfNotInvoked(AsyncTask task, Object result) {
		if (!task.taskInvoked.get()) {
			task.postResult(result);
		}
	}

	protected void onCancelled(Object result) {
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	private Object postResult(Object result) {
		// Message code 1 carries the task with its result; the callbacks run later, when the
		// handler processes the message, and this method returns at once.
		handler.obtainMessage(1, new TaskResult(this, result))
				.sendToTarget();
		return result;
	}

	public final AsyncTask executeOnExecutor(Executor executor,
			Object... params) {
		// Any status other than PENDING throws, so a task cannot be started twice or started again
		// after it has finished.
		if (this.status != AsyncTask.Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		// Status becomes RUNNING before submission, so a second call made while the executor is
		// still queuing the task is rejected.
		this.status = AsyncTask.Status.RUNNING;

		// Parameters are stored before the future is submitted, so the worker already has them
		// when it runs.
		worker.params = params;

		executor.execute(this.future);

		return this;
	}

	public final AsyncTask execute(Object... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	public final boolean cancel() {
		// The flag is set before cancelling the future so that finish sees it. future.cancel(true)
		// interrupts a running thread and returns false if the future has already completed or
		// been cancelled.
		this.cancelled.set(true);
		return this.future.cancel(true);
	}

	static {
		defaultExecutor = singleThreadExecutor;
	}

	public enum Status {
	    PENDING,
	    RUNNING,
	    FINISHED;
	}
}
