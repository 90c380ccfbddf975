/*
 * Network task for the asset zip; it starts on a fixed default url that setUrl can replace before
 * start.
 */
package com.veltadex.offline;

import com.veltadex.net.NetTask;

/**
 * 下载包任务
 * 
 * 
 */
public class OfflineDownloadTask extends NetTask {

	public OfflineDownloadTask(int type) {
		super(type);
		this.url = "http://203.0.113.74/book_res/android/1/offline.zip";
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
