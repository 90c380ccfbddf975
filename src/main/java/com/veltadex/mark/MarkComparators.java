/*
 * Holds a shared comparator that puts marks with the newest operate time first.
 */
package com.veltadex.mark;

import java.util.Comparator;

public final class MarkComparators  {
	
	public static final Comparator byOperateTime = new OperateTimeComparator();

}
