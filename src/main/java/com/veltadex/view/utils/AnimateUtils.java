package com.veltadex.view.utils;

/**
 * Default easing of OverScroller and its axis scrollers when no interpolator is given: the
 * "viscous fluid" curve, which starts fast and settles slowly, scaled so 1 maps to 1.
 */
public class AnimateUtils {

    private static final float VISCOUS_FLUID_SCALE = 8.0f;
    private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);

    private static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            // From 1/e (= exp(-1)) up to 1.
            float start = 0.36787944117f;
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    /**
     * @param input elapsed fraction, 0..1
     * @return travelled fraction, 0..1
     */
    public static float getInterpolation(float input) {
        return viscousFluid(input) * VISCOUS_FLUID_NORMALIZE;
    }
}
