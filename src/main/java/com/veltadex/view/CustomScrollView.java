/*
 * Gives a RelativeLayout a vertical overscroll that can be pulled, then sprung back or flung,
 * driven by a project OverScroller. pullBy moves the content at once through overScrollBy, while
 * springBack and fling start the scroller and invalidate; computeScroll then moves toward the
 * scroller's current position each frame and posts another invalidation while it runs.
 * onOverScrolled applies every resulting offset. The OnOverScrollHandler callbacks forward to
 * pullBy and springBack, and the listener built in init is registered on the scroller.
 */
package com.veltadex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltadex.view.event.OnOverScrollHandler;
import com.veltadex.view.utils.OverScroller;

import unnamed.OverScrollBackListener;

@TargetApi(9)
public class CustomScrollView extends RelativeLayout implements OnOverScrollHandler {
    private OverScroller mScroller;
    private boolean mEnableOverScroll = true;

    public OnRefreshListener refreshListener;
    public OverScroller.OnOverScrollerListener mOverScrollListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // ALWAYS lets overScrollBy move the content even though the scroll ranges passed are
            // zero.
            setOverScrollMode(OVER_SCROLL_ALWAYS);
        }

        mScroller = new OverScroller(getContext());
        mOverScrollListener = new OverScrollBackListener(this);
        mScroller.setOnOverScrollerListener(mOverScrollListener);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // While the scroller is running, a clamped offset restarts it from the current position
        // with zero deltas.
        if (!mScroller.isFinished()) {
            super.scrollTo(scrollX, scrollY);
            if (clampedX || clampedY) {
                mScroller.startScroll(getScrollX(), getScrollY(), 0, 0, 0, 0);
            }
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    @Override
    public void computeScroll() {
        if (null != mScroller && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // scroll back action
                    overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, 0, 0, 5000, false);
                }
            }
            // Reposting keeps computeScroll running each frame until computeScrollOffset returns
            // false.
            postInvalidate();  // Keep on overScrolling
        }
    }

    /**
     * Some user action may need to bounce back
     */
    public void pullBy(int dy) {
        if (mEnableOverScroll) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Stops the pull at scroll 0: with scrollY -30 and dy 50, dy becomes 30 and the
                // content lands exactly at 0 instead of 20.
                if ((getScrollY() + dy) > 0) {
                    dy = -getScrollY();
                }
                overScrollBy(0, dy, getScrollX(), getScrollY(), 0, 0, 0, 5000, true);
            }
        }
    }


    public void springBack() {
        boolean scroller = mScroller.startScroll(getScrollX(), getScrollY(), 0, 0, 0, 0);
        if (scroller) {
            invalidate();
        }
    }


    /**
     * An over-scroll of the given height pulls the content like pullBy.
     */
    @Override
    public void onOverScroll(int overScrollHeight) {
        pullBy(overScrollHeight);
    }

    /**
     * The back action springs the content back like springBack.
     */
    @Override
    public void onBack() {
        springBack();
    }

    public void fling(int velocityX) {
        // The negated horizontal velocity goes to the scroller while both distance deltas stay
        // zero; a redraw is requested only if the scroller reports that it started.
        boolean scroller = mScroller.startScroll(getScrollX(), getScrollY(), 0, 0, -velocityX, 0);
        if (scroller) {
            invalidate();
        }
    }

    public interface OnRefreshListener {
        public void onRefresh();

        public void onFirstPull();

        public void onPullMessage();

        public void onReleaseMessage();

        public void onBackFinish();
    }
}
