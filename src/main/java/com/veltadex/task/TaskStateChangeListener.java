/*
 * Listener callback where onStateChanged forwards to onTaskStateChanged, so an implementer may
 * override either one.
 */
package com.veltadex.task;

/**
 * 任务状态改变监听器
 * 
 */
public interface TaskStateChangeListener {

	/**
	 * 任务状态变化。管理器调用这个方法，默认转交onTaskStateChanged（另一些监听用的名字）。
	 * 
	 */
	default void onStateChanged(TaskStateContext ctx) {
		onTaskStateChanged(ctx);
	}

	/**
	 * Does nothing by default, so a listener that overrides neither method ignores every change.
	 */
	default void onTaskStateChanged(TaskStateContext ctx) {
	}
}
