/*
 * Callback contract for reporting an over-scroll distance and a back action.
 */
package com.veltadex.view.event;

public interface OnOverScrollHandler {
	void onOverScroll(int overScrollHeight);

	void onBack();
}
