/*
 * A dialog click handler whose onClick does nothing at all.
 */
package com.veltadex.web.js;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
