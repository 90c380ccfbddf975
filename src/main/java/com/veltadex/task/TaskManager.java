/*
 * Static registry that caches task dispatchers and loaders by number and splits them into groups
 * by string ID. getManager and createLoader look only in the current group's maps, so what they
 * return belongs to whichever group selectGroup last chose; before any selectGroup call they use
 * standalone maps that no group holds. createWorker and createHandler pick an implementation by
 * number and return null for any other number. All methods but createTaskList lock the TaskManager
 * class.
 */
package com.veltadex.task;

import android.content.Context;

import com.veltadex.download.DownloadHandler;
import com.veltadex.download.DownloadWorker;
import com.veltadex.download.Downloader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TaskManager {
	/**
	 * managers and loaders point at the current group's maps and are swapped by selectGroup; the
	 * two group maps hold each group's pair by group ID.
	 */
	private static Map managers = new HashMap<>();
	private static Map loaders = new HashMap<>();
	private static Map loaderGroups = new HashMap<>();
	private static Map managerGroups = new HashMap<>();

	static synchronized TaskDispatcher getManager(int managerKey) {
		TaskDispatcher dispatcher;
		// A dispatcher is built once per key and cached, so later calls with that key in the same
		// group share it.
		if (!managers.containsKey(managerKey)) {
			// number of worker threads depends on the manager kind
			int threadCount = 1;

			// Example: key 1003 gets 2 threads, key 1001 gets 20, any other key 1.
			if (managerKey == 1003) {
				threadCount = 2;
			} else if (managerKey == 1001) {
				threadCount = 20;
			}

			dispatcher = new TaskDispatcher(threadCount);
			// createHandler returns null for every key but 1001, so other dispatchers get a null
			// handler.
			dispatcher.setHandler(createHandler(managerKey));
			managers.put(managerKey, dispatcher);
			return dispatcher;
		}

		dispatcher = (TaskDispatcher) managers.get(managerKey);
		return dispatcher;
	}

	public static synchronized TaskLoader getLoader() {
		// Reads under the lock. On a miss it falls through to createLoader, which checks
		// again under the lock.
		TaskLoader loader = (TaskLoader) loaders.get(1001);
		return loader == null ? createLoader() : loader;
	}

	public static synchronized TaskWorker createWorker(TaskDispatcher dispatcher, Task task, Thread thread, Context context) {
		DownloadWorker worker = null;

		// Only task type 100 yields a worker; every other type returns null.
		switch (task.getTaskType()) {
			case 100:
				worker = new DownloadWorker(dispatcher, task, thread, context);
				break;
		}

		return worker;
	}

	/**
	 * Switches to the loaders and managers of the given group, releasing the loaders
	 * and clearing the managers of all other groups.
	 */
	public static synchronized void selectGroup(String groupId) {
		// The current maps are switched first, and a new group ID gets empty maps, so the loops
		// below can skip this group by its key.
		loaders = (Map) loaderGroups.get(groupId);

		if (loaders == null) {
			loaders = new HashMap<>();
			loaderGroups.put(groupId, loaders);
		}

		managers = (Map) managerGroups.get(groupId);
		if (managers == null) {
			managers = new HashMap<>();
			managerGroups.put(groupId, managers);
		}

		// releaseLoaders empties maps but leaves their keys in loaderGroups, so the key set does
		// not change while iterating; each loop catches its own exception, so a failure here still
		// lets the manager loop run.
		try {
			Iterator<String> loaderIter = loaderGroups.keySet().iterator();
			while (loaderIter.hasNext()) {
				String loaderKey = loaderIter.next();
				if (loaderKey != null && !loaderKey.equals(groupId)) {
					releaseLoaders((Map) loaderGroups.get(loaderKey));
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			Iterator<String> managerIter = managerGroups.keySet().iterator();
			while (managerIter.hasNext()) {
				String managerKey = managerIter.next();
				if (managerKey != null && !managerKey.equals(groupId)) {
					((Map) managerGroups.get(managerKey)).clear();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Calls release on each non-null loader, then empties the map so those loaders are no longer
	 * found by key; it runs with the class lock held by selectGroup.
	 */
	private static void releaseLoaders(Map loaderMap) {
		for (TaskLoader loader : (Collection<TaskLoader>) loaderMap.values()) {
			if (loader != null) {
				loader.release();
			}
		}
		loaderMap.clear();
	}

	private static synchronized TaskHandler createHandler(int managerKey) {
		DownloadHandler handler = null;

		switch (managerKey) {
			case 1001:
				handler = new DownloadHandler();
				break;
		}

		return handler;
	}

	public static TaskList createTaskList() {
		return new TaskList();
	}

	public static synchronized TaskLoader createLoader() {
		TaskLoader loader;
		if (loaders.containsKey(1001)) {
			loader = (TaskLoader) loaders.get(1001);
		} else {
			loader = new Downloader();
			loaders.put(1001, loader);
		}
		return loader;
	}
}
