/*
 * Network task that fetches version.txt under ServerUrl.IMG_CACHE_BASE_URL, passing its type to
 * NetTask.
 */
package com.veltadex.offline;

import com.veltadex.config.ServerUrl;
import com.veltadex.net.NetTask;

/**
 * 检查版本号任务
 * 
 * 
 */
public class OfflineCheckVersionTask extends NetTask{
	public OfflineCheckVersionTask(int type) {
		super(type);
		this.url = ServerUrl.IMG_CACHE_BASE_URL+ "version.txt";
	}
}
