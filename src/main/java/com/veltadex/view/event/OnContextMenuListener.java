package com.veltadex.view.event;

/**
 *  @Description: 菜单监听器
 */
public interface OnContextMenuListener
{
	/**
	 * 菜单项选择
	 */
	boolean onMenuItemSelected(int resourceId);
}
