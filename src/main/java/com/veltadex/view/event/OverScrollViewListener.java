/*
 * Callbacks that report, for the top or bottom position constant, when an edge view becomes fully
 * visible or not, and what happens when the touch is released.
 */
package com.veltadex.view.event;

import android.view.View;

public interface OverScrollViewListener {
	public static final int OVERSCROLL_POSITION_TOP = 0;
	public static final int OVERSCROLL_POSITION_BOTTOM = 1;

	void onViewCompleteVisable(int position, View view);

	void onNotCompleteVisable(int position, View view);

	boolean onViewCompleteVisableAndReleased(int position, View view);

	void onViewNotCompleteVisableAndReleased(int position, View view);
}
