package com.veltadex.dialog;

/**
 * Called when the user confirms a purchase.
 */
public interface ChapterPayDialog$ChapterBuyListener {
	public void onBuy();
}
