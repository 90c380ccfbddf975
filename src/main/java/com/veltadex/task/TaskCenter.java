/*
 * Static registry, guarded by the class lock, that lazily creates one ConnectionTracker with its
 * Downloader per task type, and one download engine under key 1001. switchUser swaps the
 * type-keyed maps for the given user's own maps, so later getTask and getEngine calls see only
 * that user's entries. The same call releases every other user's engines and empties their task
 * maps.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.download.DefaultDownloadEngine;
import com.veltadex.download.DefaultDownloader;
import com.veltadex.download.DownloadTaskRunner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class TaskCenter {

	/**
	 * Lookup of the type 1001 engine under the class lock; on a miss, getOrCreateEngine creates
	 * it.
	 */
	public static synchronized DownloadEngine getEngine() {

		// On a miss this delegates to getOrCreateEngine, which stores the new engine, so the next
		// call finds it here.
		DownloadEngine e = (DownloadEngine) enginesByType
				.get(1001);
		if (e == null) {
			e = getOrCreateEngine();
		}

		return e;
	}
	/**
	 * Reassigned by switchUser to the current user's map, so these two fields always point into
	 * enginesByUser and tasksByUser once a user is set.
	 */
	private static Map tasksByType = new HashMap();
	private static Map enginesByType = new HashMap();

	private static Map enginesByUser = new HashMap();
	private static Map tasksByUser = new HashMap();

	static synchronized ConnectionTracker getTask(int type) {
		ConnectionTracker oper = null;
		if (!tasksByType.containsKey(type)) {
			// 按类型决定并发任务数
			int concurrentTaskNum;
			// Example: type 1003 builds a tracker with 2, type 1001 with 20, and any other type
			// with 1.
			if (type == 1003) {
				concurrentTaskNum = 2;
			} else if (type == 1001) {
				concurrentTaskNum = 20;
			} else {
				concurrentTaskNum = 1;
			}
			oper = new ConnectionTracker(concurrentTaskNum);
			// Only type 1001 yields a DefaultDownloader; for other types createDownloader returns
			// null, which is set on the tracker as is.
			Downloader d = createDownloader(type);
			oper.setDownloader(d);
			// 连接管理设置连接获取器
			tasksByType.put(type, oper);
		} else {
			oper = (ConnectionTracker) tasksByType.get(type);
		}
		return oper;
	}

	private static synchronized Downloader createDownloader(int taskType) {
		DefaultDownloader d = null;
		switch (taskType) {
		case 1001:
			d = new DefaultDownloader();
			break;
		}
		return d;
	}

	public static synchronized PausableTask createTaskRunnable(
			ConnectionTracker connTracker, TaskInfo taskInfo, Thread thread, Context context) {
		PausableTask pausableTask = null;
		// Only task type 100 maps to a DownloadTaskRunner; any other type returns null.
		switch (taskInfo.getTaskType()) {
		// 下载任务
		case 100:
			pausableTask = new DownloadTaskRunner(connTracker, taskInfo, thread, context);
			break;
		}
		return pausableTask;

	}

	public static TaskBuilder createTaskBuilder() {
		return new TaskBuilder();
	}

	public static synchronized DownloadEngine getOrCreateEngine() {
		DownloadEngine e = null;
		// Shares the class lock with getEngine, so each enginesByType map holds at most one engine
		// created here.
		if (enginesByType.containsKey(1001)) {
			e = (DownloadEngine) enginesByType.get(1001);
		} else {
			e = new DefaultDownloadEngine();
			enginesByType.put(1001, e);
		}
		return e;
	}

	public static synchronized void switchUser(String oldImei) {

		/* 切用户时，释放其他用户所关联的引擎，并清空其他用户的任务 */
		
		// 切换engine
		if (!enginesByUser.containsKey(oldImei)) {
			// The same map object is reused when this user returns, though a switch to another
			// user in between empties it.
			enginesByType = new HashMap();
			enginesByUser.put(oldImei, enginesByType);
		} else {
			enginesByType = (Map) enginesByUser.get(oldImei);
		}

		// 切换tasks
		if (!tasksByUser.containsKey(oldImei)) {
			tasksByType = new HashMap();
			tasksByUser.put(oldImei, tasksByType);
		} else {
			tasksByType = (Map) tasksByUser.get(oldImei);
		}

		try {
			// 释放其他用户的引擎
			Set<String> userSet = enginesByUser.keySet();
			// An exception here stops this loop but not the task clearing below, which runs in its
			// own try.
			for (String user : userSet) {
				if (null != user && !user.equals(oldImei)) {
					Map oldEnginesByType = (Map)enginesByUser.get(user);
					clearEngines(oldEnginesByType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 清空其他用户的任务
			Set<String> taskUserSet = tasksByUser.keySet();
			for (String taskUser : taskUserSet) {
				if (null != taskUser && !taskUser.equals(oldImei)) {
					Map oldTasksByType = (Map)tasksByUser.get(taskUser);
					oldTasksByType.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Releases each non-null engine before emptying the map, so a later lookup for that user
	 * creates a fresh engine.
	 */
	private static void clearEngines(Map engines) {
		Collection oldEngines = engines.values();
		for (Iterator j = oldEngines.iterator(); j.hasNext();) {
			DownloadEngine e = (DownloadEngine)j.next();
			if (e != null) {
				e.release();
			}
		}
		engines.clear();
	}

}
