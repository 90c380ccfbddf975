/*
 * A small ValueAnimatorCompat that runs by posting a frame callback on the target view every 16 ms
 * and measures progress from the view's drawing time. start records the start time and posts the
 * first frame. Each frame sets progress to elapsed time over duration, notifies the update
 * listeners, and then either posts the next frame or ends. A target must be set before start, and
 * an animator starts at most once.
 */
package unnamed;

import android.view.View;

import android.support.v4.animation.AnimatorListenerCompat;
import android.support.v4.animation.AnimatorUpdateListenerCompat;
import android.support.v4.animation.ValueAnimatorCompat;

import java.util.ArrayList;
import java.util.List;

class ValueAnimatorImpl implements ValueAnimatorCompat {

	List<AnimatorListenerCompat> listeners = new ArrayList<AnimatorListenerCompat>();

	List<AnimatorUpdateListenerCompat> updateListeners = new ArrayList<AnimatorUpdateListenerCompat>();

	View target;

	private boolean started;

	long startTime;

	float progress;

	long duration = 200;

	private boolean ended;

	Runnable frameCallback = new Runnable() {

		@Override
		public void run() {
			// Example: with duration 200 and a start at 1000, a frame at 1100 gives 0.5 and a
			// frame at 1216 gives 1.08, which is not clamped and ends the run. A duration of 0
			// gives NaN or infinity and ends on the first frame.
			progress = (getFrameTime() - startTime)
					/ (float) ValueAnimatorImpl.this.duration;
			ValueAnimatorImpl.this.dispatchUpdate();
			// If a listener cancels during dispatchUpdate, ended is set and the frame stops here
			// without a second end call.
			if (ended) {
				return;
			}
			if (getAnimatedFraction() < 1f) {
				target.postDelayed(frameCallback, 16);
			} else {
				ended = true;
				dispatchEnd();
			}

		}
	};

	public ValueAnimatorImpl() {
		super();
	}

	final void dispatchUpdate() {
		// Listeners are called from the last added to the first, and the same holds in each
		// dispatch method.
		for (int i = updateListeners.size() - 1; i >= 0; i--) {
			updateListeners.get(i).onAnimationUpdate(this);
		}
	}

	@Override
	public void setTarget(View target) {
		this.target = target;
	}

	@Override
	public void addListener(AnimatorListenerCompat listener) {
		listeners.add(listener);
	}

	@Override
	public void setDuration(long millis) {
		if (started) {
			return;
		}
		duration = millis;
	}

	@Override
	public void start() {
		if (started) {
			return;
		}
		started = true;
		dispatchStart();
		progress = 0.0f;
		startTime = getFrameTime();
		target.postDelayed(frameCallback, 16);
	}

	final long getFrameTime() {
		return target.getDrawingTime();
	}

	private void dispatchStart() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onAnimationStart(this);
		}
	}

	final void dispatchEnd() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onAnimationEnd(this);
		}
	}

	private void dispatchCancel() {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onAnimationCancel(this);
		}
	}

	@Override
	public void cancel() {
		// A cancel before start still calls onAnimationEnd, but with no start or cancel callback.
		if (ended) {
			return;
		}
		ended = true;
		if (started) {
			target.removeCallbacks(frameCallback);
			dispatchCancel();
		}
		dispatchEnd();
	}

	@Override
	public void addUpdateListener(AnimatorUpdateListenerCompat listener) {
		updateListeners.add(listener);
	}

	@Override
	public float getAnimatedFraction() {
		return progress;
	}

}
