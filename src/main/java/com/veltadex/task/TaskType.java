/*
 * Integer codes for task kinds, such as book and client-package downloads.
 */
package com.veltadex.task;

public final class TaskType {
	/** 下载一本书 */
	public static final int TYPE_DOWNLOAD_BOOK = 100;
	/** 下载阅读客户端安装包 */
	public static final int TYPE_DOWNLOAD_APK = 101;
}
