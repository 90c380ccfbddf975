package com.veltadex.download;

import com.veltadex.task.ITaskDataProvider;
import com.veltadex.task.Task;
import com.veltadex.task.TaskStateContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍下载任务的数据源：任务放在内存里，每次变化写进DownloadHandle的表，第一次使用时从表里读出。
 */
public class DownloadBookProvider implements ITaskDataProvider {
	private final DownloadHandle handle = new DownloadHandle();
	private List<Task> tasks;

	private synchronized List<Task> load() {
		if (tasks == null) {
			tasks = new ArrayList<Task>(handle.getTasks());
		}
		return tasks;
	}

	@Override
	public synchronized List<Task> getTasks() {
		return new ArrayList<Task>(load());
	}

	/**
	 * 加入新任务，或保存已有任务的变化。
	 */
	@Override
	public synchronized void addTask(Task task) {
		List<Task> list = load();
		int index = list.indexOf(task);
		if (index >= 0) {
			list.set(index, task);
		} else {
			list.add(task);
		}
		handle.saveTask((DownloadBookTask) task);
	}

	@Override
	public void setStateContext(TaskStateContext ctx) {
		addTask(ctx.getTask());
	}

	@Override
	public synchronized boolean containsTask(Task task) {
		return load().contains(task);
	}

	@Override
	public synchronized boolean hasTask(String name) {
		for (Task task : load()) {
			if (task.getName() != null && task.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void removeTask(Task task) {
		load().remove(task);
		handle.removeTask((DownloadBookTask) task);
	}
}
