/*
 * Collects the gifts that share a group key, keeping their messages in insertion order and
 * tracking the newest gift time. GiftMerger creates the groups, sets their label and sorts them by
 * latestTime.
 */
package com.veltadex.gift;

import com.veltadex.model.BookGift;

import java.util.ArrayList;
import java.util.List;

public final class GiftGroup {
	String key;
	long latestTime;
	String label;
	List messages;
	List gifts;

	GiftGroup(String key) {
		this.messages = new ArrayList();
		this.gifts = new ArrayList();
		this.key = key;
	}

	public final String getKey() {
		return this.key;
	}

	public final void addGift(BookGift gift) {
		if (gift != null) {
			this.gifts.add(gift);
			this.messages.add(gift.getMessage());
			// latestTime starts at 0, so the first gift with a positive time sets it.
			if (this.latestTime < gift.getTime()) {
				this.latestTime = gift.getTime();
			}
		}
	}

	public final String getLabel() {
		return this.label;
	}

	public final List getMessages() {
		return this.messages;
	}
}
