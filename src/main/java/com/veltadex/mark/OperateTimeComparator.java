/*
 * Orders marks by operate time in descending order, so the most recent comes first.
 */
package com.veltadex.mark;

import java.util.Comparator;

final class OperateTimeComparator implements Comparator {	
	
	@Override
	public final int compare(Object o1, Object o2) {		
		Mark mark1 = (Mark)o1;
		Mark mark2 = (Mark) o2;
		// Comparing the long times directly avoids the overflow that casting a difference to int
		// could cause, and a non-Mark argument throws ClassCastException.
		if (mark2.getOperateTime() > mark1.getOperateTime()) {
			return 1;
		} else if (mark2.getOperateTime() < mark1.getOperateTime()) {
			return -1;
		} else {
			return 0;
		}
	}	

}
