/*
 * Request that sends a JSON string of exception entries, encoded with the platform default
 * charset, to a fixed endpoint.
 */
package com.veltadex.exception;

import com.veltadex.net.NetRequest;

public final class ExceptionUploadTask extends NetRequest {

	public ExceptionUploadTask(String jsonString) {
		super(18);
		this.url = "http://books.example/exception";
		this.body = jsonString.getBytes();
	}

}
