/*
 * Orders ChapterRange objects by ascending index only, so ranges with equal index compare equal
 * whatever their length.
 */
package com.veltadex.online;

import java.util.Comparator;

public final class ChapterRangeComparator implements Comparator {
	public final int compare(Object obj1, Object obj2) {
		ChapterRange range1 = (ChapterRange) obj1;
		ChapterRange range2 = (ChapterRange) obj2;
		if (range1.index > range2.index) {
			return 1;
		}
		if (range1.index < range2.index) {
			return -1;
		}
		return 0;
	}
}
