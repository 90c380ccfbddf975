package com.veltadex.task;

import com.veltadex.task.state.TaskStateEnum;

import java.io.Serializable;

/**
 * 一个后台任务：名字（同一管理器里唯一）、类型、状态、进度（0-100）和大小。
 * 名字相同的任务视为同一个任务。
 */
public abstract class Task implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final int taskType;
	private volatile TaskStateEnum state = TaskStateEnum.Prepared;
	private volatile int progress;
	private volatile long size;
	private volatile long currentSize;
	private long createTime;

	public Task(String name, int taskType, long createTime) {
		this.name = name;
		this.taskType = taskType;
		// 没有给出时间时以创建的时刻为准
		this.createTime = createTime > 0 ? createTime : System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public int getTaskType() {
		return taskType;
	}

	public TaskStateEnum getState() {
		return state;
	}

	public void setState(TaskStateEnum state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * 下载已经结束（完成、安装中或已安装）。
	 */
	public boolean hasFinish() {
		return state == TaskStateEnum.Finished || state == TaskStateEnum.Installing
				|| state == TaskStateEnum.InstallCompleted;
	}

	/**
	 * 从头再来：进度和已下载的大小清零。
	 */
	public void reStart() {
		progress = 0;
		currentSize = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		Task other = (Task) o;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
