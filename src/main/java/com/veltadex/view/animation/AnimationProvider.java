/*
 * Holds the shared state of a page-turn animation: the touch points, the drag offsets, which
 * neighbouring page is being revealed and the current scroll mode. Subclasses supply the gesture
 * handling, scrolling and drawing. This base class resets the scroll mode on stop and moves the
 * page cache's indexes according to how the scroll ended. Both constructors clear the cache
 * indexes first, so a new provider starts with no earlier page mapping.
 */
package com.veltadex.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.readerpage.PageCache;

public abstract class AnimationProvider {
    protected AnimationProvider.Mode scrollMode = AnimationProvider.Mode.NoScrolling;
    protected AnimationProvider.AnimState animState;
    protected AnimationProvider.Direction direction;
    /**
     * Both offsets start at -1 and are set back to -1 when a gesture or animation is reset, so a
     * subclass can treat -1 as "no drag yet".
     */
    protected float dragOffsetX = -1.0F;
    protected float dragOffsetY = -1.0F;
    protected Point downPoint = new Point();
    protected Point lastPoint = new Point();
    protected PageIndex pageIndex = PageIndex.next;
    protected int pointerId = -1;
    protected boolean touchActive;
    protected PageCache pageCache;
    private Context context;
    protected int viewWidth;
    protected int viewHeight;
    protected AnimationProvider.AnimationListener animationListener;
    /**
     * Packed ARGB colour used as the initial background; resetBackColor returns backColor to it
     * after setBackColor has changed it.
     */
    protected final int DEFAULT_BACK_COLOR = -15584170;
    public int backColor = DEFAULT_BACK_COLOR;

    public AnimationProvider(PageCache cache, Context context) {
        this.pageCache = cache;
        this.pageCache.clearIndexes();
        this.context = context;
    }

    public AnimationProvider(PageCache cache, Context context, AnimationProvider.AnimationListener listener) {
        this.pageCache = cache;
        this.pageCache.clearIndexes();
        this.context = context;
        this.animationListener = listener;
    }

    public abstract void startAnimation(int startX, int startY, int endX, int endY, AnimationProvider.Mode mode, int speed);

    public PageIndex getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(PageIndex index) {
        // The running animation is stopped while pageIndex still holds the old direction, so
        // resetScrollMode shifts the cache toward the page that was actually being animated.
        if (this.animState == AnimationProvider.AnimState.ANIMATING) {
            stopAnimation();
        }
        this.pageIndex = index;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Default of 0 for providers that set no drag threshold; subclasses may override it.
     */
    public int getDragThreshold() {
        return 0;
    }

    public int getAnimTarget() {
        return 0;
    }

    public abstract void setDownPoint(float x, float y);

    public abstract PageIndex resolveDirection(float x, float y);

    public void onScrollStart() {
    }

    public abstract void onDrag(int x, int y);

    public abstract boolean drawAnimation(Canvas canvas);

    public abstract boolean isAnimating();

    public abstract boolean isDragging();

    public AnimationProvider.Mode getScrollMode() {
        return this.scrollMode;
    }

    public boolean isScrolling() {
        return this.scrollMode != AnimationProvider.Mode.NoScrolling;
    }

    /**
     * Overrides extend this method; PagerAnimationProvider calls it first and then clears its own
     * offsets and scroller.
     */
    public void stopAnimation() {
        resetScrollMode();
    }

    private void resetScrollMode() {
        // The cache shifts toward pageIndex for AutoScrollingForward, is cleared for
        // ForceScrolling, and is left alone for any other mode, so a stop with nothing running
        // keeps the cached pages. scrollMode always ends as NoScrolling.
        boolean forward = getPageIndex() == PageIndex.next;
        switch (this.scrollMode) {
            case AutoScrollingForward:
                this.pageCache.shiftIndexes(forward);
                break;
            case ForceScrolling:
                this.pageCache.clearIndexes();
                break;
            default:
                break;
        }
        this.scrollMode = AnimationProvider.Mode.NoScrolling;
    }

    public void setBackColor(int color) {
        this.backColor = color;
    }

    public void resetBackColor() {
        this.backColor = DEFAULT_BACK_COLOR;
    }

    public abstract boolean computeScroll();

    public abstract int prepareToPrevious(QBookCore coreParam);

    public abstract int prepareToNext(QBookCore coreParam);

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onDragStart();

        void onDragEnd();
    }
}
