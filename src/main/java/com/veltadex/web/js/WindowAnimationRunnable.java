/*
 * Sets the default window animation on the content's activity only when the SDK string parses
 * above 3; a non-numeric string throws.
 */
package com.veltadex.web.js;

import android.os.Build;

final class WindowAnimationRunnable implements Runnable
{
	final JSContent	content;

	WindowAnimationRunnable(JSContent content)
	{
		this.content = content;
	}

	@Override
	public final void run()
	{
		if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() > 3)
			content.getActivity().getWindow().setWindowAnimations(android.R.style.Animation);
	}
}
