package com.veltadex.dialog;

/**
 * Called to add the gift book to the shelf.
 */
public interface GiftDialog$GiftDlgInterface {

	public int addToShelf();
}
