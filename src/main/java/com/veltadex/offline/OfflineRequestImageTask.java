/*
 * Wraps an image URL as a network task under the given message id.
 */
package com.veltadex.offline;

import com.veltadex.net.NetTask;

public class OfflineRequestImageTask extends NetTask {

	public OfflineRequestImageTask(int MessageId, String url) {
		super(MessageId);
		this.requestUrl = url;
	}

}
