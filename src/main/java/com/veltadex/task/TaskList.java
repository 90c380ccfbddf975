/*
 * Ordered list of Task objects guarded twice: every method locks the TaskList, and the list
 * underneath is itself a synchronized list.
 */
package com.veltadex.task;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TaskList {
	private final List tasks = Collections.synchronizedList(new LinkedList<>());

	/**
	 * An index below 0 or past the end gives null rather than throwing.
	 */
	public final synchronized Task get(int index) {
		Task task = (index < 0 || index >= tasks.size()) ? null : (Task) tasks.get(index);
		return task;
	}

	public final synchronized List getAll() {
		return tasks;
	}

	public final synchronized boolean contains(Task task) {
		return tasks.contains(task);
	}

	public final synchronized void clear() {
		tasks.clear();
	}

	public final synchronized void add(Task task) {
		tasks.add(task);
	}

	public final synchronized int size() {
		return tasks.size();
	}

	public final synchronized void addFirst(Task task) {
		tasks.add(0, task);
	}

	public final synchronized boolean remove(Task task) {
		return tasks.remove(task);
	}

	/**
	 * Replaces the first equal element with this instance at the same position, so order is kept;
	 * with no equal element nothing changes.
	 */
	public final synchronized void refreshTask(Task task) {
		int index = tasks.indexOf(task);
		if (index >= 0) {
			tasks.remove(index);
			tasks.add(index, task);
		}
	}
}
