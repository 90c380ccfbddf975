/*
 * Identifies one gift-list download by book id, tag and last time, and carries the listener to
 * notify. The listener is left out of equals and hashCode, so a repeated request matches the
 * active one.
 */
package com.veltadex.gift;

public final class GiftRequestKey {
	private GiftListener listener;
	private long bookId;
	private String tag;
	private long lastTime;

	/**
	 * Fields are first reset to defaults and then set from the arguments, so the listener starts
	 * as null.
	 */
	public GiftRequestKey(long bookId, String tag, long lastTime) {
		this.listener = null;
		this.bookId = 0L;
		this.tag = null;
		this.lastTime = 0L;
		this.bookId = bookId;
		this.tag = tag;
		this.lastTime = lastTime;
	}

	public final GiftListener getListener() {
		return this.listener;
	}

	public final void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public final void setListener(GiftListener listener) {
		this.listener = listener;
	}

	public final long getLastTime() {
		return this.lastTime;
	}

	public final long getBookId() {
		return this.bookId;
	}

	@Override
	public final boolean equals(Object obj) {
		GiftRequestKey key = (GiftRequestKey) obj;
		return this == key || this.bookId == key.bookId
				&& this.lastTime == key.lastTime
				&& (this.tag == null ? key.tag == null : this.tag.equals(key.tag));
	}

	@Override
	public final int hashCode() {
		// Example: with a null tag the seed is 0 + 31 = 31, then 31 * 31 plus the folded bookId,
		// times 31, plus the folded lastTime.
		byte b = 0;
		int hashCode;
		if (this.tag == null) {
			hashCode = b;
		} else {
			hashCode = this.tag.hashCode();
		}
		hashCode += 31;
		return (hashCode * 31 + (int) (this.bookId ^ this.bookId >>> 32))
				* 31 + (int) (this.lastTime ^ this.lastTime >>> 32);
	}
}
