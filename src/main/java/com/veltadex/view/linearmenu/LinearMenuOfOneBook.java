/*
 * Menu for a single book: after base setup and the adapter, it turns off closing on an outside
 * touch, so only a choice or other dismissal closes it.
 */
package com.veltadex.view.linearmenu;

import android.app.Activity;

/**
 * 首页或书架上的某本书被点击后打出的菜单
 * 
 */
public class LinearMenuOfOneBook extends LinearBaseMenu
{

	public LinearMenuOfOneBook(Activity activity)
	{
		super(activity);
		initAdapter();
		setCanceledOnTouchOutside(false);
	}

	public void setBookName(String name)
	{
	}
}
