/*
 * Network task that syncs a book's gift list: a GET request whose query string carries bookId,
 * index and lastTime, with only the common parameters as its parameter map.
 */
package com.veltadex.gift;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.BaseCgiTask.RequestType;

import java.util.HashMap;

public class GiftSynNetTask extends BaseCgiTask {

	private long bookId;
	private int index;
	private long lastTime;

	@Override
	protected HashMap<String, String> buildParams() {
		return getCommonParams();
	}

	@Override
	protected RequestType getRequestType() {
		return RequestType.GET;
	}

	@Override
	protected String buildUrl() {
		// The long and int fields are written into the query string as plain decimal numbers.
		return String.format("http://books.example/bookgift/getlist?bookid=%d&index=%d&lasttime=%d", bookId, index, lastTime);
	}
}
