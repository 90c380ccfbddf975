package com.veltadex.dialog;

/**
 * Receives the outcome of the add-to-shelf prompt.
 */
public interface BookShelfDialog$Add2ShelfCallback {

	/**
	 * 执行结果
	 */
	public void onResult(boolean shelfChecked);
}
