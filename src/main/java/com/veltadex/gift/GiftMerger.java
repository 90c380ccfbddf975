/*
 * Groups a book's gifts by group key and orders the groups newest first.
 */
package com.veltadex.gift;

import com.veltadex.model.BookGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class GiftMerger {

	/**
	 * Returns null for null or empty input, and each group takes its label from its first gift. A
	 * single gift goes straight into a one-element LinkedList. Otherwise groups are built in a
	 * HashMap, and their entries are sorted with GiftGroupComparator and copied into an ArrayList.
	 * For example, keys a, b, a where b is newest give [b, a].
	 */
	public static List mergeGifts(List gifts) {
		List result = null;

		if (gifts != null && gifts.size() != 0) {
			if (gifts.size() == 1) {
				BookGift gift = (BookGift) gifts.get(0);
				GiftGroup group = new GiftGroup(gift.getGroupKey());
				group.addGift(gift);
				group.label = gift.getLabel();
				result = new LinkedList();
				result.add(group);
			} else {
				Map groups = new HashMap();
				Iterator iterator = gifts.iterator();

				while (iterator.hasNext()) {
					BookGift gift = (BookGift) iterator.next();
					String key = gift.getGroupKey();
					if (groups.containsKey(key)) {
						((GiftGroup) groups.get(key)).addGift(gift);
					} else {
						GiftGroup group = new GiftGroup(key);
						group.addGift(gift);
						group.label = gift.getLabel();
						groups.put(key, group);
					}
				}

				List groupEntries = new LinkedList();
				groupEntries.addAll(groups.entrySet());
				Collections.sort(groupEntries, new GiftGroupComparator());
				result = new ArrayList(groupEntries.size());
				Iterator entryIterator = groupEntries.iterator();

				while (entryIterator.hasNext()) {
					Map.Entry entry = (Map.Entry) entryIterator.next();
					result.add((GiftGroup) entry.getValue());
				}
			}
		}

		return result;
	}
}
