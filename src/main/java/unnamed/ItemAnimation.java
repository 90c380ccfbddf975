/*
 * Animates a swiped or dragged list item from a start point to a target point. The constructor
 * registers an AnimationUpdateListener with a ValueAnimatorCompat, passes it the holder's a_8, and
 * adds this object as its listener; start then runs it. Every update copies the animated value
 * into fraction. Nothing is moved directly: callers call updatePosition to turn fraction into
 * currentX and currentY, then read those fields. canceled and handled are public flags set by
 * other code.
 */
package unnamed;

import android.support.v4.animation.AnimatorCompatHelper;
import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemAnimation implements AnimatorListenerCompat {

	final ItemTouchHelper touchHelper;
	public boolean handled;
	public final int swipeDirection;
	private final int actionFlags;
	public final RecyclerView.ViewHolder viewHolder;
	public boolean canceled;
	final float startX;
	final float startY;
	final float targetX;
	final float targetY;
	private final ValueAnimatorCompat animator;
	private float fraction;
	/**
	 * Set on the first b callback and read through isStarted.
	 */
	private boolean started;
	public float currentX;
	public float currentY;

	public static int getActionFlags(ItemAnimation animation) {
		return animation.actionFlags;
	}

	public static boolean isStarted(ItemAnimation animation) {
		return animation.started;
	}

	public ItemAnimation(ItemTouchHelper helper, RecyclerView.ViewHolder holder,
			int actionFlags, int swipeDirection, float startX, float startY, float targetX, float targetY) {
		this.touchHelper = helper;
		this.canceled = false;
		this.swipeDirection = swipeDirection;
		this.actionFlags = actionFlags;
		this.viewHolder = holder;
		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.animator = AnimatorCompatHelper.a();
		this.animator.a(new AnimationUpdateListener(this, helper));
		this.animator.a(holder.a_8);
		this.animator.a(this);
		// With fraction 0, updatePosition reports the start point until the first update arrives.
		this.setFraction(0.0F);
	}

	public void setDuration(long duration) {
		this.animator.a(duration);
	}

	public void cancel() {
		this.animator.a_2();
	}

	public void start() {
		this.viewHolder.a(false);
		this.animator.b();
	}

	public void setFraction(float fraction) {
		this.fraction = fraction;
	}

	/**
	 * On an axis whose start equals its target, the value comes from ViewCompat applied to the
	 * holder's a_8 instead of being interpolated. Otherwise it is linear: startX 0, targetX 200
	 * and fraction 0.25 give currentX 50.
	 */
	public void updatePosition() {
		if (this.startX == this.targetX) {
			this.currentX = ViewCompat.b_3(this.viewHolder.a_8);
		} else {
			this.currentX = this.startX + this.fraction * (this.targetX - this.startX);
		}

		if (this.startY == this.targetY) {
			this.currentY = ViewCompat.c_2(this.viewHolder.a_8);
		} else {
			this.currentY = this.startY + this.fraction * (this.targetY - this.startY);
		}

	}

	public void a(ValueAnimatorCompat valueAnimator) {
	}

	/**
	 * The holder's a(true) is called only on the first b, reversing the a(false) from start;
	 * started then stays true.
	 */
	public void b(ValueAnimatorCompat valueAnimator) {
		if (!this.started) {
			this.viewHolder.a(true);
		}

		this.started = true;
	}

	/**
	 * Pins fraction to 1, so a later updatePosition yields the target exactly on interpolated
	 * axes.
	 */
	public void c(ValueAnimatorCompat valueAnimator) {
		this.setFraction(1.0F);
	}

	public void d(ValueAnimatorCompat valueAnimator) {
	}

}
