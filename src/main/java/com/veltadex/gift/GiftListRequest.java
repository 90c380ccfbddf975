/*
 * Request for one page of a book's gift list; the URL places pageI as index before lastTime,
 * unlike the parameter order.
 */
package com.veltadex.gift;

import com.veltadex.net.NetRequest;

public final class GiftListRequest extends NetRequest {
	public GiftListRequest(long bookId, long lastTime, int pageI) {
		super(70);
		this.url = String.format(
				"http://books.example/bookgift/getlist?bookid=%d&index=%d&lasttime=%d",
				bookId, pageI, lastTime);
	}
}
