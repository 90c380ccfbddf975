/*
 * Drives two FlingScroller instances, one per axis, so a view can either animate a timed scroll or
 * spring each axis back into range. The mode field chooses how computeScrollOffset advances them.
 * Mode 0 interpolates both axes by elapsed time over the horizontal scroller's duration. Mode 1,
 * set by startScroll, lets each axis step its own spring or fling until it stops. Callers poll
 * computeScrollOffset each frame and read the current positions while it returns true.
 */
package com.veltadex.view.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import unnamed.FlingScroller;

public class OverScroller {
    /**
     * 0 selects time-based interpolation and 1 selects spring and fling stepping. It starts at 0,
     * and only startScroll changes it, always to 1.
     */
    private int mode;

    private final FlingScroller horizontalScroller;
    private final FlingScroller verticalScroller;
    private final Interpolator interpolator;

    private final boolean flingEnabled;
    private OverScroller.OnOverScrollerListener scrollListener;

    public OverScroller(Context context) {
        this(context, null);
    }

    /**
     * @param interpolator null to use the default interpolation
     */
    public OverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    /**
     * @param interpolator  the scroll interpolator. If null, a default will be used
     */
    public OverScroller(Context context, Interpolator interpolator, boolean flingEnabled) {
        this.interpolator = interpolator;
        this.flingEnabled = flingEnabled;

        horizontalScroller = new FlingScroller();
        verticalScroller = new FlingScroller();
        // setDensity is called on the class, so all FlingScroller instances share the density of
        // the most recently built OverScroller's context.
        FlingScroller.setDensity(context);
    }

    /**
     * Both axes have to be finished; while either still moves, computeScrollOffset keeps
     * advancing.
     */
    public final boolean isFinished() {
        return FlingScroller.isFinished(horizontalScroller) && FlingScroller.isFinished(verticalScroller);
    }

    public final int getCurrX() {
        return FlingScroller.getCurrX(horizontalScroller);
    }

    public final int getCurrY() {
        return FlingScroller.getCurrX(verticalScroller);
    }


    /**
     * Call this when you want to know the new location. If it returns true, the animation is not yet finished.
     */
    public boolean computeScrollOffset() {
        // Returns false without advancing once both axes have stopped, which ends the caller's
        // frame loop.
        if (isFinished()) {
            return false;
        }

        switch (mode) {
        case 0: {
            long time = AnimationUtils.currentAnimationTimeMillis();
            // Progress uses only the horizontal scroller's start time and duration. For example,
            // 150 ms into a 300 ms scroll gives q = 0.5 before interpolation.
            long elapsedTime = time - FlingScroller.getStartTime(horizontalScroller);
            int duration = FlingScroller.getDuration(horizontalScroller);

            if (elapsedTime < duration) {
                float q = (float) (elapsedTime) / duration;

                // A null interpolator falls back to AnimateUtils.getInterpolation, which is the
                // default the constructors mention.
                if (interpolator == null) {
                    q = AnimateUtils.getInterpolation(q);
                } else {
                    q = interpolator.getInterpolation(q);
                }

                if (!FlingScroller.isFinished(horizontalScroller)) {
                    horizontalScroller.interpolate(q);
                }

                if (!FlingScroller.isFinished(verticalScroller)) {
                    verticalScroller.interpolate(q);
                }
            } else {
                // Once elapsed time reaches the duration, both axes are stopped and the listener
                // is notified through abortAnimation.
                abortAnimation();
            }
            break;
        }
        case 1: {
            if (!FlingScroller.isFinished(horizontalScroller)) {
                // An axis stops only when updateScroll and advanceFling both return false. The
                // listener then fires for that axis alone, so it can fire twice in one call if
                // both axes stop together.
                if (!horizontalScroller.updateScroll() && !horizontalScroller.advanceFling()) {
                    horizontalScroller.abortAnimation();

                    if (scrollListener != null) {
                        scrollListener.onScrollFinished();
                    }
                }
            }

            if (!FlingScroller.isFinished(verticalScroller)) {
                if (!verticalScroller.updateScroll() && !verticalScroller.advanceFling()) {
                    verticalScroller.abortAnimation();

                    if (scrollListener != null) {
                        scrollListener.onScrollFinished();
                    }
                }
            }
            break;
        }
        default:
            break;
        }

        // Still returns true on the frame where the last axis stopped, so the caller draws once
        // more and the next call returns false.
        return true;
    }

    /**
     * Springs both directions back into their given ranges.
     */
    public boolean startScroll(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        // Switching to mode 1 first makes later computeScrollOffset calls step the springs instead
        // of interpolating.
        mode = 1;
        // Both springBack calls run before the results are combined, because || in a single
        // expression would skip the vertical one. The result is true if at least one axis needs to
        // move.
        boolean horizontal = horizontalScroller.springBack(startX, minX, maxX);
        boolean vertical = verticalScroller.springBack(startY, minY, maxY);
        return horizontal || vertical;
    }


    /**
     * Force the finishing of the scroll; after this call, isFinished should return true.
     */
    public void abortAnimation() {
        horizontalScroller.abortAnimation();
        verticalScroller.abortAnimation();

        if (scrollListener != null) {
            scrollListener.onScrollFinished();
        }
    }


    public void setOnOverScrollerListener(OverScroller.OnOverScrollerListener l) {
        this.scrollListener = l;
    }

    public interface OnOverScrollerListener {
        /**
         * Called when an axis stops, and on every abortAnimation.
         */
        void onScrollFinished();
    }
}
