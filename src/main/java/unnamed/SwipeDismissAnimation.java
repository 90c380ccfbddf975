/*
 * Adds a follow-up to ItemAnimation that runs when the animator calls b. Unless canceled, it
 * either passes the holder back through the helper's a_9 or, for a positive direction, adds the
 * holder's a_8 to a_10. In that case it also marks the animation handled and hands itself to
 * ItemTouchHelper.a with that direction.
 */
package unnamed;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDismissAnimation extends ItemAnimation {
	
	/**
	 * These are kept apart from the superclass fields: swipeDirection2 is the dismissDirection
	 * argument, not the swipeDirection given to super, and viewHolder2 may differ from the
	 * animated holder.
	 */
	final ItemTouchHelper touchHelper2;
	final int swipeDirection2;
	final RecyclerView.ViewHolder viewHolder2;
	
	public SwipeDismissAnimation(ItemTouchHelper helper, RecyclerView.ViewHolder holder,
			int actionFlags, int swipeDirection, float startX, float startY, float targetX, float targetY,
			int dismissDirection, RecyclerView.ViewHolder dismissedHolder) {
		super(helper, holder, actionFlags, swipeDirection, startX, startY, targetX, targetY);
		touchHelper2 = helper;
		swipeDirection2 = dismissDirection;
		viewHolder2 = dismissedHolder;
	}

	public void b(ValueAnimatorCompat valueAnimator) {
		// super.b runs first, so started is set and the first-call holder update happens before
		// the follow-up.
		super.b(valueAnimator);
		if (!this.canceled) {
			if (this.swipeDirection2 <= 0) {
				this.touchHelper2.a_9.a(ItemTouchHelper.a_3(this.touchHelper2), this.viewHolder2);
			} else {
				this.touchHelper2.a_10.add(this.viewHolder2.a_8);
				this.handled = true;
				if (this.swipeDirection2 > 0) {
					ItemTouchHelper.a(this.touchHelper2, this, this.swipeDirection2);
				}
			}

			// This runs after either branch: if a_2 still refers to this holder's a_8,
			// ItemTouchHelper.a is called with it.
			if (ItemTouchHelper.a_2(this.touchHelper2) == this.viewHolder2.a_8) {
				ItemTouchHelper.a(this.touchHelper2, this.viewHolder2.a_8);
			}
		}

	}
	
}
