/*
 * Eases out on a fifth-power curve, (x-1)^5 + 1, so x = 0.5 gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class DecelerateQuinticInterpolator implements Interpolator {

	public DecelerateQuinticInterpolator() {
	}

    public float getInterpolation(float x) {
		--x;
		return x * x * x * x * x + 1.0F;
	}

}
