package unnamed;

import android.view.View;

import android.support.v4.animation.ValueAnimatorCompat;

/**
 * An implementation of {@link ViewAnimatorFactory} that creates {@link ValueAnimatorImpl} instances
 * and ignores the target view.
 */
public class ViewAnimatorFactoryImpl implements ViewAnimatorFactory {

    @Override
    public ValueAnimatorCompat createAnimator() {
        return new ValueAnimatorImpl();
    }

    /**
     * Does nothing. Call setTarget on each returned animator before start, which needs a target.
     */
    @Override
    public void setTarget(View view) {

    }
}
