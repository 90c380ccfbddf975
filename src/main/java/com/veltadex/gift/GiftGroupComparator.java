/*
 * Orders map entries whose values are GiftGroups by latestTime, newest first. For example, 500
 * against 300 gives -1, so the 500 group sorts ahead, and equal times give 0.
 */
package com.veltadex.gift;

import java.util.Comparator;
import java.util.Map;

final class GiftGroupComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Map.Entry entry1 = (Map.Entry) o1;
		Map.Entry entry2 = (Map.Entry) o2;
		return ((GiftGroup) entry1.getValue()).latestTime > ((GiftGroup) entry2
				.getValue()).latestTime ? -1
				: (((GiftGroup) entry1.getValue()).latestTime == ((GiftGroup) entry2
						.getValue()).latestTime ? 0 : 1);
	}
}
