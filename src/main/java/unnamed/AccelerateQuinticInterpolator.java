/*
 * Maps animation progress x to x to the fifth power, so motion starts almost still and speeds up
 * sharply; x = 0.5 gives 0.03125.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class AccelerateQuinticInterpolator implements Interpolator {

	public AccelerateQuinticInterpolator() {
	}

    @Override
	public float getInterpolation(float x) {
		return x * x * x * x * x;
	}
	
}
