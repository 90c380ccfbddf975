package unnamed;

import android.view.View;

import android.support.v4.animation.ValueAnimatorCompat;

/**
 * Source of animators for a view. Implementations may ignore the target set here.
 */
public interface ViewAnimatorFactory {

    /**
     * Creates and returns a ValueAnimator
     *
     * @return ValueAnimatorCompat that is ready to be used.
     */
    ValueAnimatorCompat createAnimator();

    /**
     * Sets the view which will be animated.
     *
     * @param view View which will be animated
     */
    void setTarget(View view);
}
