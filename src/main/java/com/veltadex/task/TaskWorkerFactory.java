package com.veltadex.task;

import android.content.Context;

import com.veltadex.download.DownloadBookWorker;

/**
 * 根据任务类型创建任务
 * 
 */
public final class TaskWorkerFactory {

	/**
	 * 根据任务类型创建任务
	 * 
	 * @param manager
	 *            任务管理类
	 * @param t
	 *            任务
	 * @param targetThread
	 *            执行线程
	 * @param ctx
	 *            上下文
	 * @return 返回创建的任务
	 */
	public static TaskWorker createWorker(BookTaskManager manager, Task t,
			Thread targetThread, Context ctx) {
		TaskWorker worker = null;
		// t must not be null. Every type except TYPE_DOWNLOAD_BOOK yields null, so callers must
		// handle a null worker.
		switch (t.getTaskType()) {
		case TaskType.TYPE_DOWNLOAD_BOOK:
			worker = new DownloadBookWorker(manager, t, targetThread, ctx);
			break;
		default:
			break;
		}
		return worker;
	}
}
