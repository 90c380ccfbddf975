/*
 * Forwards each animator update to an ItemAnimation by storing the value from valueAnimator.a() as
 * its fraction.
 */
package unnamed;

import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.helper.ItemTouchHelper;

class AnimationUpdateListener implements AnimatorUpdateListenerCompat {

	final ItemAnimation animation;
	final ItemTouchHelper touchHelper;

	AnimationUpdateListener(ItemAnimation animation, ItemTouchHelper helper) {
		this.animation = animation;
		this.touchHelper = helper;
	}

	/**
	 * Only the fraction is stored here; positions change only when the animation's updatePosition
	 * is called later.
	 */
	public void a(ValueAnimatorCompat valueAnimator) {
		this.animation.setFraction(valueAnimator.a());
	}

}
