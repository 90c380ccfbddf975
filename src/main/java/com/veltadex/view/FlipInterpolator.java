/*
 * Eases FlipLayout's Scroller animations: the curve starts steep and flattens, so each scroll
 * slows into its end position.
 */
package com.veltadex.view;

import android.view.animation.Interpolator;

class FlipInterpolator implements Interpolator {
	final FlipLayout flipLayout;
	FlipInterpolator(FlipLayout flipLayout)
	{
		this.flipLayout = flipLayout;
	}
	@Override
	public float getInterpolation(float input) {
		// (t-1)^5+1
		float t = input - 1;
		return t * (t * t * t * t) + 1;
	}
}
