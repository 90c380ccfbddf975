/*
 * Callback that GiftManager calls when a book's gift download completes or fails.
 */
package com.veltadex.gift;

public interface GiftListener {
	void getDone();

	void error();
}
