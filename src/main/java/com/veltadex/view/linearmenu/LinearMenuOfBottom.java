/*
 * Bottom menu that builds the base menu for the activity, then its adapter through initAdapter.
 */
package com.veltadex.view.linearmenu;

import android.app.Activity;

public class LinearMenuOfBottom extends LinearBaseMenu
{

	public LinearMenuOfBottom(Activity activity)
	{
		super(activity);
		initAdapter();
	}

}
