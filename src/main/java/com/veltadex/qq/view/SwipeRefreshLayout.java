package com.veltadex.qq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import unnamed.CircleShadowView;
import unnamed.SwipeAlphaAnimation;
import unnamed.SwipeOffsetAnimation;
import unnamed.SwipeProgressAnimation;
import unnamed.SwipeProgressHideAnimation;
import unnamed.SwipeRefreshFinishListener;
import unnamed.SwipeResetListener;
import unnamed.SwipeScaleAnimation;
import unnamed.SwipeShrinkAnimation;

/**
 * Pull-to-refresh container of one scrolling child (the store's web view). Pulling down while the
 * child is at its top drags a circle with a MaterialProgressDrawable down from above the top edge;
 * let go past the trigger distance, it settles at its end offset, spins and calls the
 * OnRefreshListener. The owner stops it with setRefreshing(false).
 */
public class SwipeRefreshLayout extends ViewGroup {

    private static final int MAX_ALPHA = 255;
    private static final int STARTING_PROGRESS_ALPHA = (int) (.3f * MAX_ALPHA);
    /** Circle diameter in dp. */
    private static final int CIRCLE_DIAMETER = 40;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    private static final int INVALID_POINTER = -1;
    /** The circle follows the finger at half its speed. */
    private static final float DRAG_RATE = .5f;
    private static final float MAX_PROGRESS_ANGLE = .8f;
    private static final int SCALE_DOWN_DURATION = 150;
    private static final int ALPHA_ANIMATION_DURATION = 300;
    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
    private static final int ANIMATE_TO_START_DURATION = 200;
    private static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    /** Default end offset of the circle, in dp. */
    private static final int DEFAULT_CIRCLE_TARGET = 64;
    private static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.enabled};

    private View target;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private final int touchSlop;
    private float totalDragDistance;
    private final int mediumAnimationDuration;
    private int currentTargetOffsetTop;
    private boolean originalOffsetCalculated = false;
    private float initialMotionY;
    private float initialDownY;
    private boolean isBeingDragged;
    private int activePointerId = INVALID_POINTER;
    private boolean scale;
    private final DecelerateInterpolator decelerateInterpolator;
    private CircleShadowView circleView;
    private int circleViewIndex = -1;
    /** Offset the circle animates from (read by the offset animations). */
    public int from;
    private float startingScale;
    /** Top of the circle at rest: its own height above the top edge. */
    public int originalOffsetTop;
    private MaterialProgressDrawable progress;
    private Animation alphaStartAnimation;
    private Animation alphaMaxAnimation;
    private float spinnerFinalOffset;
    private boolean notifyListener;
    private final int circleWidth;
    private final int circleHeight;
    private boolean usingCustomStart;

    private final Animation.AnimationListener refreshListener = new SwipeRefreshFinishListener(this);
    private final Animation animateToCorrectPosition = new SwipeOffsetAnimation(this);
    private final Animation animateToStartPosition = new SwipeScaleAnimation(this);

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        setWillNotDraw(false);
        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);

        TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        circleWidth = (int) (CIRCLE_DIAMETER * metrics.density);
        circleHeight = (int) (CIRCLE_DIAMETER * metrics.density);

        circleView = new CircleShadowView(getContext(), CIRCLE_BG_LIGHT, CIRCLE_DIAMETER / 2);
        progress = new MaterialProgressDrawable(getContext(), this);
        progress.setBackgroundColor(CIRCLE_BG_LIGHT);
        circleView.setImageDrawable(progress);
        circleView.setVisibility(View.GONE);
        addView(circleView);

        // The circle is drawn last, over the child.
        setChildrenDrawingOrderEnabled(true);
        spinnerFinalOffset = DEFAULT_CIRCLE_TARGET * metrics.density;
        totalDragDistance = spinnerFinalOffset;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * @param scale whether the circle grows while pulled instead of sliding in at full size
     * @param end   offset in px the circle rests at while refreshing
     */
    public void setProgressViewEndTarget(boolean scale, int end) {
        spinnerFinalOffset = end;
        this.scale = scale;
        circleView.invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        ensureTarget();
        progress.setColorSchemeColors(colors);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Started from code the circle moves straight to its end offset and grows there, without
     * calling the listener; stopping shrinks it away.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            int endTarget;
            if (!usingCustomStart) {
                endTarget = (int) (spinnerFinalOffset + originalOffsetTop);
            } else {
                endTarget = (int) spinnerFinalOffset;
            }
            setTargetOffsetTopAndBottom(endTarget - currentTargetOffsetTop);
            notifyListener = false;
            startScaleUpAnimation(refreshListener);
        } else {
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing != refreshing) {
            this.notifyListener = notify;
            ensureTarget();
            this.refreshing = refreshing;
            if (this.refreshing) {
                animateOffsetToCorrectPosition(currentTargetOffsetTop, refreshListener);
            } else {
                startScaleDownAnimation(refreshListener);
            }
        }
    }

    private void startScaleUpAnimation(Animation.AnimationListener l) {
        circleView.setVisibility(View.VISIBLE);
        progress.setAlpha(MAX_ALPHA);
        Animation scaleAnimation = new SwipeProgressAnimation(this);
        scaleAnimation.setDuration(mediumAnimationDuration);
        if (l != null) {
            circleView.setAnimationListener(l);
        }
        circleView.clearAnimation();
        circleView.startAnimation(scaleAnimation);
    }

    private void setAnimationProgress(float p) {
        circleView.setScaleX(p);
        circleView.setScaleY(p);
    }

    private void startScaleDownAnimation(Animation.AnimationListener l) {
        Animation scaleDownAnimation = new SwipeProgressHideAnimation(this);
        scaleDownAnimation.setDuration(SCALE_DOWN_DURATION);
        circleView.setAnimationListener(l);
        circleView.clearAnimation();
        circleView.startAnimation(scaleDownAnimation);
    }

    private Animation startAlphaAnimation(int startingAlpha, int endingAlpha) {
        Animation alpha = new SwipeAlphaAnimation(this, startingAlpha, endingAlpha);
        alpha.setDuration(ALPHA_ANIMATION_DURATION);
        circleView.setAnimationListener(null);
        circleView.clearAnimation();
        circleView.startAnimation(alpha);
        return alpha;
    }

    private void setColorViewAlpha(int targetAlpha) {
        circleView.getBackground().setAlpha(targetAlpha);
        progress.setAlpha(targetAlpha);
    }

    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(circleView)) {
                    target = child;
                    break;
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (circleViewIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            return circleViewIndex;
        } else if (i >= circleViewIndex) {
            return i + 1;
        }
        return i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (target == null) {
            return;
        }
        target.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        circleView.measure(MeasureSpec.makeMeasureSpec(circleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleHeight, MeasureSpec.EXACTLY));
        // The first measure puts the circle just above the top edge.
        if (!usingCustomStart && !originalOffsetCalculated) {
            originalOffsetCalculated = true;
            currentTargetOffsetTop = originalOffsetTop = -circleView.getMeasuredHeight();
        }
        circleViewIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == circleView) {
                circleViewIndex = index;
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        ensureTarget();
        if (target == null) {
            return;
        }
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        target.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        int cw = circleView.getMeasuredWidth();
        int ch = circleView.getMeasuredHeight();
        circleView.layout(width / 2 - cw / 2, currentTargetOffsetTop, width / 2 + cw / 2, currentTargetOffsetTop + ch);
    }

    /**
     * Whether the child can still scroll up; while it can, a pull scrolls the child.
     */
    public boolean canChildScrollUp() {
        return ViewCompat.canScrollVertically(target, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        int action = ev.getActionMasked();
        if (!isEnabled() || canChildScrollUp() || refreshing) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop());
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                float downY = getMotionEventY(ev, activePointerId);
                if (downY == -1) {
                    return false;
                }
                initialDownY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                float y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                if (y - initialDownY > touchSlop && !isBeingDragged) {
                    initialMotionY = initialDownY + touchSlop;
                    isBeingDragged = true;
                    progress.setAlpha(STARTING_PROGRESS_ALPHA);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        return isBeingDragged;
    }

    private float getMotionEventY(MotionEvent ev, int pointerId) {
        int index = ev.findPointerIndex(pointerId);
        if (index < 0) {
            return -1;
        }
        return ev.getY(index);
    }

    /**
     * The child may not keep the pull for itself: the gesture is decided here.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
    }

    private boolean isAnimationRunning(Animation animation) {
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                float overscrollTop = (ev.getY(pointerIndex) - initialMotionY) * DRAG_RATE;
                if (isBeingDragged) {
                    progress.setArrowEnabled(true);
                    float originalDragPercent = overscrollTop / totalDragDistance;
                    if (originalDragPercent < 0) {
                        return false;
                    }
                    float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                    // The arc starts growing after 40% of the trigger distance.
                    float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
                    float extraOS = Math.abs(overscrollTop) - totalDragDistance;
                    float slingshotDist = usingCustomStart ? spinnerFinalOffset - originalOffsetTop : spinnerFinalOffset;
                    // Past the trigger distance the circle still moves, ever more slowly, up to
                    // twice the slingshot distance.
                    float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(tensionSlingshotPercent / 4, 2)) * 2f;
                    float extraMove = slingshotDist * tensionPercent * 2;
                    int targetY = originalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
                    if (circleView.getVisibility() != View.VISIBLE) {
                        circleView.setVisibility(View.VISIBLE);
                    }
                    if (!scale) {
                        circleView.setScaleX(1f);
                        circleView.setScaleY(1f);
                    }
                    if (overscrollTop < totalDragDistance) {
                        if (scale) {
                            setAnimationProgress(overscrollTop / totalDragDistance);
                        }
                        if (progress.getAlpha() > STARTING_PROGRESS_ALPHA && !isAnimationRunning(alphaStartAnimation)) {
                            alphaStartAnimation = startAlphaAnimation(progress.getAlpha(), STARTING_PROGRESS_ALPHA);
                        }
                        progress.setStartEndTrim(0f, Math.min(MAX_PROGRESS_ANGLE, adjustedPercent * .8f));
                        progress.setArrowScale(Math.min(1f, adjustedPercent));
                    } else if (progress.getAlpha() < MAX_ALPHA && !isAnimationRunning(alphaMaxAnimation)) {
                        alphaMaxAnimation = startAlphaAnimation(progress.getAlpha(), MAX_ALPHA);
                    }
                    progress.setStartTrim((-0.25f + .4f * adjustedPercent + tensionPercent * 2) * .5f);
                    setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                float overscrollTop = (ev.getY(pointerIndex) - initialMotionY) * DRAG_RATE;
                isBeingDragged = false;
                if (overscrollTop > totalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    // Not far enough: no refresh, the circle goes back.
                    refreshing = false;
                    progress.setStartEndTrim(0f, 0f);
                    Animation.AnimationListener l = null;
                    if (!scale) {
                        l = new SwipeResetListener(this);
                    }
                    animateOffsetToStartPosition(currentTargetOffsetTop, l);
                    progress.setArrowEnabled(false);
                }
                activePointerId = INVALID_POINTER;
                return false;
            }
        }
        return true;
    }

    private void animateOffsetToCorrectPosition(int from, Animation.AnimationListener l) {
        this.from = from;
        animateToCorrectPosition.reset();
        animateToCorrectPosition.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        animateToCorrectPosition.setInterpolator(decelerateInterpolator);
        if (l != null) {
            circleView.setAnimationListener(l);
        }
        circleView.clearAnimation();
        circleView.startAnimation(animateToCorrectPosition);
    }

    private void animateOffsetToStartPosition(int from, Animation.AnimationListener l) {
        if (scale) {
            startScaleDownReturnToStartAnimation(from, l);
        } else {
            this.from = from;
            animateToStartPosition.reset();
            animateToStartPosition.setDuration(ANIMATE_TO_START_DURATION);
            animateToStartPosition.setInterpolator(decelerateInterpolator);
            if (l != null) {
                circleView.setAnimationListener(l);
            }
            circleView.clearAnimation();
            circleView.startAnimation(animateToStartPosition);
        }
    }

    private void moveToStart(float interpolatedTime) {
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(targetTop - circleView.getTop());
    }

    private void startScaleDownReturnToStartAnimation(int from, Animation.AnimationListener l) {
        this.from = from;
        startingScale = circleView.getScaleX();
        Animation scaleDownToStartAnimation = new SwipeShrinkAnimation(this);
        scaleDownToStartAnimation.setDuration(SCALE_DOWN_DURATION);
        if (l != null) {
            circleView.setAnimationListener(l);
        }
        circleView.clearAnimation();
        circleView.startAnimation(scaleDownToStartAnimation);
    }

    private void setTargetOffsetTopAndBottom(int offset) {
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        currentTargetOffsetTop = circleView.getTop();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            activePointerId = ev.getPointerId(pointerIndex == 0 ? 1 : 0);
        }
    }

    // Accessors for the animations and listeners in unnamed/Swipe*.

    public static MaterialProgressDrawable getProgress(SwipeRefreshLayout layout) {
        return layout.progress;
    }

    public static View getCircleView(SwipeRefreshLayout layout) {
        return layout.circleView;
    }

    public static boolean usingCustomStart(SwipeRefreshLayout layout) {
        return layout.usingCustomStart;
    }

    public static float getSpinnerFinalOffset(SwipeRefreshLayout layout) {
        return layout.spinnerFinalOffset;
    }

    /**
     * requiresUpdate needs no extra redraw: moving the circle invalidates it.
     */
    public static void setTargetOffsetTopAndBottom(SwipeRefreshLayout layout, int offset, boolean requiresUpdate) {
        layout.setTargetOffsetTopAndBottom(offset);
    }

    public static void setAnimationProgress(SwipeRefreshLayout layout, float p) {
        layout.setAnimationProgress(p);
    }

    public static boolean isRefreshing(SwipeRefreshLayout layout) {
        return layout.refreshing;
    }

    public static boolean shouldNotify(SwipeRefreshLayout layout) {
        return layout.notifyListener;
    }

    public static OnRefreshListener getRefreshListener(SwipeRefreshLayout layout) {
        return layout.listener;
    }

    public static void setColorViewAlpha(SwipeRefreshLayout layout, int alpha) {
        layout.setColorViewAlpha(alpha);
    }

    public static boolean isScale(SwipeRefreshLayout layout) {
        return layout.scale;
    }

    public static int getCurrentTargetOffsetTop(SwipeRefreshLayout layout) {
        return layout.currentTargetOffsetTop;
    }

    public static void setCurrentTargetOffsetTop(SwipeRefreshLayout layout, int top) {
        layout.currentTargetOffsetTop = top;
    }

    public static void startScaleDownAnimation(SwipeRefreshLayout layout, Animation.AnimationListener l) {
        layout.startScaleDownAnimation(l);
    }

    public static void moveToStart(SwipeRefreshLayout layout, float interpolatedTime) {
        layout.moveToStart(interpolatedTime);
    }

    public static float getStartingScale(SwipeRefreshLayout layout) {
        return layout.startingScale;
    }
}
