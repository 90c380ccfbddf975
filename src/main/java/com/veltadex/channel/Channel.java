/*
 * Pairs a book id with a channel string; ChannelConfig stores one and compares its book id.
 */
package com.veltadex.channel;

public class Channel {
	String mBookid = "";
	String mChannel = "";

	public Channel(String bookid, String channel) {
		mBookid = bookid;
		mChannel = channel;
	}

	public String getBookId() {
		return mBookid;
	}

	public String getChannel() {
		return mChannel;
	}
}
