/*
 * Maps input in the range 0 to 1 onto a curve given as equally spaced sample values, interpolating
 * linearly between neighbours. At least two values are needed.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator
implements Interpolator
{
    private final float segmentLength;
    private final float[] values;

    public PiecewiseInterpolator(float[] values)
    {
        this.values = values;
        this.segmentLength = (1.0F / (this.values.length - 1));
    }

    public float getInterpolation(float input)
    {
        // Input at or beyond the ends is clamped to exactly 0 or 1, whatever the first and last
        // samples are.
        if (input >= 1.0F) {
            return 1.0F;
        }
        if (input <= 0.0F) {
            return 0.0F;
        }
        // With 5 values the segment length is 0.25. For input 0.6, i is 2 and offset is 0.1, so
        // the result is values[2] plus 0.4 of the gap to values[3]. The min keeps i in range as
        // input nears 1.
        int i = Math.min((int)(input * (this.values.length - 1)), this.values.length - 2);
        float offset = input - i * this.segmentLength;
        return this.values[i] + (input = this.values[(i + 1)] - this.values[i]) * (offset / this.segmentLength);
    }
}
