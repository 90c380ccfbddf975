package com.veltadex.dialog;

/**
 * MenuDialog only stores this listener. Its adapter reads it through getMenuItemClickedListener.
 */
public interface MenuDialog$OnMenuItemClicked
{
	/**	项目被点击 */
	void onMenuItemClicked(int itemId, Object data);
}
