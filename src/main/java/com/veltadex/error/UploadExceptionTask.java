/*
 * Network task that sends a serialized exception batch as its body to a fixed exception address.
 */
package com.veltadex.error;

import com.veltadex.net.NetTask;

/**
 * 用于上传异常信息的task
 *
 */
public class UploadExceptionTask extends NetTask {

	public UploadExceptionTask(String post) {
		super(18);
		url = "http://books.example/exception";
		body = post.getBytes();
	}
}
