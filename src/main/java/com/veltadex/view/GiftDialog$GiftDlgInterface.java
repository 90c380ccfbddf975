/*
 * Declares a one-method interface whose implementers supply an int value.
 */
package com.veltadex.view;

public interface GiftDialog$GiftDlgInterface {
	/**
	 * No range or sign is imposed; each implementation defines the value.
	 */
	int getGiftNumber();
}
