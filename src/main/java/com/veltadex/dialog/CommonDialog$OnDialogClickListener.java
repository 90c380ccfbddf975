package com.veltadex.dialog;

/**
 * Click callback for the two buttons.
 */
public interface CommonDialog$OnDialogClickListener {

	public void onClick();
}
