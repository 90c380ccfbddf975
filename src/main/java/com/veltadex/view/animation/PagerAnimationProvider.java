/*
 * Implements a horizontal slide page turn, where the current page and its neighbour move side by
 * side with the finger and then glide to rest under a linear Scroller. A gesture runs
 * setDownPoint, then resolveDirection, which picks previous or next from the side of the down
 * point the finger moved to, then onDrag for each move and startAnimation on release.
 * computeScroll must be polled each frame to copy the scroller position into dragOffsetX, which
 * drawAnimation uses to place both bitmaps. When the scroller finishes, stopAnimation resets the
 * offsets, the drag flag and the base scroll mode, and notifies the listener.
 */
package com.veltadex.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.veltadex.config.Log;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.readerpage.PageCache;

public class PagerAnimationProvider extends AnimationProvider {
    private Scroller scroller;
    private Paint paint;
    private boolean dragActive;

    public PagerAnimationProvider(PageCache cache, Context context, AnimationProvider.AnimationListener listener) {
        super(cache, context, listener);
        this.scroller = new Scroller(context, new LinearInterpolator());
        this.paint = new Paint();
        cache.getPaintContext().setMode(0);
    }

    @Override
    public void onDrag(int touchX, int touchY) {
        int screenWidth = viewWidth;
        // dragOffsetX is the x of the left-hand page. For previous, that page starts fully
        // off-screen: width 1080, down x 100, touch 400 gives -780, so 300 px show. For next, the
        // current page follows the finger: down 900, touch 600 gives -300.
        if (pageIndex == PageIndex.previous) {
            dragOffsetX = -screenWidth + (touchX - downPoint.x);
        } else if (pageIndex == PageIndex.next) {
            dragOffsetX = touchX - downPoint.x;
        }
        animState = AnimationProvider.AnimState.DRAGING;
        dragActive = true;
        // The -1 marker makes onDragStart fire only on the first move after setDownPoint or
        // stopAnimation. Setting the marker to 0 then suppresses it for later moves.
        if (animationListener != null && -1.0f == dragOffsetY) {
            animationListener.onDragStart();
            dragOffsetY = 0.0f;
        }
    }

    @Override
    public void startAnimation(int startX, int startY, int endX, int endY, AnimationProvider.Mode mode, int durationMillis) {
        // The duration is cut by 300 ms but never drops below 300: 800 gives 500, and 500 or 100
        // give 300.
        int effectiveDuration = Math.max(durationMillis - 300, 300);
        if (animState == AnimationProvider.AnimState.ANIMATING) {
            stopAnimation();
        }
        animState = AnimationProvider.AnimState.ANIMATING;
        scrollMode = mode;
        int screenWidth = viewWidth;
        if (pageIndex == PageIndex.previous) {
            int scrollDistance;
            // Without a drag, the previous page starts at -screenWidth and slides the full width
            // in.
            int offsetX = dragActive ? (int) dragOffsetX : -screenWidth;
            if (dragActive) {
                // AutoScrollingBackward sends the previous page back to -screenWidth, and any
                // other mode brings it to 0. From -780 at width 1080, that is -300 or +780.
                if (mode == AnimationProvider.Mode.AutoScrollingBackward) {
                    scrollDistance = -screenWidth - offsetX;
                } else {
                    scrollDistance = (int) (0.0f - dragOffsetX);
                }
            } else {
                scrollDistance = screenWidth;
            }
            // The duration is scaled by the distance left to scroll.
            scroller.startScroll(offsetX, 0, scrollDistance, 0, (int) Math.abs(((float) effectiveDuration / screenWidth) * scrollDistance));
        } else if (pageIndex == PageIndex.next) {
            int scrollDistance;
            int offsetX = dragActive ? (int) dragOffsetX : 0;
            if (dragActive) {
                // For next, AutoScrollingBackward returns the current page to 0, and any other
                // mode slides it to -screenWidth. From -300 at width 1080, that is +300 or -780.
                if (mode == AnimationProvider.Mode.AutoScrollingBackward) {
                    scrollDistance = -offsetX;
                } else {
                    scrollDistance = (int) (-screenWidth - dragOffsetX);
                }
            } else {
                scrollDistance = -screenWidth;
            }
            // For example, with effectiveDuration 500, width 1000 and distance -400, the scroll
            // lasts 200 ms.
            scroller.startScroll(offsetX, 0, scrollDistance, 0, (int) Math.abs(((float) effectiveDuration / screenWidth) * scrollDistance));
        }
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
    }

    @Override
    public PageIndex resolveDirection(float touchX, float touchY) {
        // An x equal to the down point leaves pageIndex as it was. Either change goes through
        // setPageIndex, which stops a running animation first.
        if (touchX > downPoint.x) {
            setPageIndex(PageIndex.previous);
        } else if (touchX < downPoint.x) {
            setPageIndex(PageIndex.next);
        }
        return pageIndex;
    }

    @Override
    public boolean computeScroll() {
        if (animState == AnimationProvider.AnimState.ANIMATING) {
            // computeScrollOffset returns false once the scroll ends; the stop that follows sets
            // READY, so later calls return false until the next startAnimation.
            if (scroller.computeScrollOffset()) {
                dragOffsetX = scroller.getCurrX();
                dragOffsetY = scroller.getCurrY();
                Log.print("sidleScorll:", "X:" + dragOffsetX + "Y:" + dragOffsetY);
                return true;
            }
            stopAnimation();
        }
        return false;
    }

    @Override
    public void stopAnimation() {
        // The base class runs first, so it sees this animation's scrollMode and pageIndex when it
        // updates the cache.
        super.stopAnimation();
        animState = AnimationProvider.AnimState.READY;
        // Restoring -1 lets the next drag fire onDragStart again.
        dragOffsetY = -1.0f;
        dragOffsetX = -1.0f;
        scroller.abortAnimation();
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        dragActive = false;
        // onAnimationEnd fires on every call, including the stop that startAnimation makes when it
        // restarts a running animation.
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public boolean drawAnimation(Canvas canvas) {
        if (isAnimating() || isDragging()) {
            // The left page is drawn at dragOffsetX and the right page one bitmap width further
            // on. For previous, that is the previous page then the current one; for next, the
            // current page then the next one.
            if (pageIndex == PageIndex.previous) {
                Bitmap prevBitmap = pageCache.getPageBitmap(PageIndex.previous);
                canvas.drawBitmap(pageCache.renderPage(PageIndex.current, 1), prevBitmap.getWidth() + dragOffsetX, 0.0f, paint);
                canvas.drawBitmap(prevBitmap, dragOffsetX, 0.0f, paint);
            } else if (pageIndex == PageIndex.next) {
                Bitmap nextBitmap = pageCache.getPageBitmap(PageIndex.next);
                canvas.drawBitmap(nextBitmap, nextBitmap.getWidth() + dragOffsetX, 0.0f, paint);
                canvas.drawBitmap(pageCache.renderPage(PageIndex.current, 1), dragOffsetX, 0.0f, paint);
            }
        } else {
            // When idle, only the cached current page is drawn at the origin; the method returns
            // true in every case.
            canvas.drawBitmap(pageCache.getPageBitmap(PageIndex.current), 0.0f, 0.0f, paint);
        }
        Log.d("Animation", "draw() called...");
        return true;
    }

    @Override
    public boolean isDragging() {
        return animState == AnimationProvider.AnimState.DRAGING;
    }

    @Override
    public boolean isAnimating() {
        return animState == AnimationProvider.AnimState.ANIMATING;
    }

    @Override
    public void setDownPoint(float startX, float startY) {
        // The down point is truncated to whole pixels. Clearing the offsets and dragActive makes
        // startAnimation treat the gesture as a tap until onDrag runs.
        downPoint.set((int) startX, (int) startY);
        dragOffsetY = -1.0f;
        dragOffsetX = -1.0f;
        dragActive = false;
    }

    @Override
    public int prepareToPrevious(QBookCore core) {
        // Unlike setPageIndex, this assigns the direction directly and does not stop a running
        // animation.
        pageIndex = PageIndex.previous;
        return core.getPageCount();
    }

    @Override
    public int prepareToNext(QBookCore core) {
        // Sets the direction directly, as in prepareToPrevious, but returns the core's chapter
        // count instead of its page count.
        pageIndex = PageIndex.next;
        return core.getChapterCount();
    }
}
