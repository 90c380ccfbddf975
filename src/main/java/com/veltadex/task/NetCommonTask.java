package com.veltadex.task;

/**
 * 从网络下载一个文件的任务：地址、保存路径和编号。下载中的内容先写到 保存路径+".tmp"。
 */
public abstract class NetCommonTask extends Task {
	private static final long serialVersionUID = 1L;

	private final long id;
	private final String objectURI;
	private final String filePath;

	public NetCommonTask(long id, String name, String objectURI, String filePath, int taskType, long createTime) {
		super(name, taskType, createTime);
		this.id = id;
		this.objectURI = objectURI;
		this.filePath = filePath;
	}

	public long getId() {
		return id;
	}

	/**
	 * 下载地址。
	 */
	public String getObjectURI() {
		return objectURI;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getTempFilePath() {
		return filePath + ".tmp";
	}
}
