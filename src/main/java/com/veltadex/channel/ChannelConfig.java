/*
 * Holds one process-wide current Channel behind synchronized static methods; get returns its
 * channel only for a matching book id, otherwise an empty string.
 */
package com.veltadex.channel;

public class ChannelConfig {
	private static Channel curChannel = null;

	public static synchronized String get(String bookid) {
		if (curChannel == null || bookid == null) {
			return "";
		}
		if (!curChannel.getBookId().equals(bookid)) {
			return "";
		}
		return curChannel.getChannel();
	}

	public static synchronized void setCurChannel(Channel c) {
		curChannel = c;
	}

	public static synchronized void clear() {
		curChannel = null;
	}
}
