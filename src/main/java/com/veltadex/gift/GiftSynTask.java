/*
 * Holds one sync request's book key, book id and last time, plus a listener. equals and hashCode
 * let two requests with the same values be treated as the same task, for example in a HashSet or
 * HashMap.
 */
package com.veltadex.gift;

public class GiftSynTask {
	private String bookKey;
	private long bookId;
	private long lastTime;
	private GiftSynTaskListener listener;

	public void setListener(GiftSynTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses the usual multiply-by-31 hash. Each long is folded to an int by XORing its high and low
	 * 32 bits, so tasks that are equal under equals also have equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bookKey == null) ? 0 : bookKey.hashCode());
		result = prime * result + (int) (bookId ^ (bookId >>> 32));
		result = prime * result + (int) (lastTime ^ (lastTime >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		GiftSynTask other = (GiftSynTask) obj;
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Ids and last times are compared before the book keys. The listener takes no part in
		// equality, which matches hashCode.
		if (bookId != other.getBookId() || getLastTime() != other.getLastTime()) {
			return false;
		}
		if (other.getBookKey() == null) {
			return false;
		}
		if (!getBookKey().equals(other.getBookKey())) {
			return false;
		}
		return true;
	}

	public long getLastTime() {
		return lastTime;
	}

	public String getBookKey() {
		return bookKey;
	}

	public long getBookId() {
		return bookId;
	}

}
