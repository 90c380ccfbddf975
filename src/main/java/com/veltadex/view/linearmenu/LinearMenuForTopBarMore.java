/*
 * Builds the base menu for the given activity, then sets up its entries through the inherited
 * initAdapter.
 */
package com.veltadex.view.linearmenu;

import android.app.Activity;

/**
 * 点开阅读页面导航条上的更多后弹出来的菜单
 * 
 */
public class LinearMenuForTopBarMore extends LinearBaseMenu
{

	public LinearMenuForTopBarMore(Activity activity)
	{
		super(activity);
		initAdapter();
	}
}
