/*
 * Scroll view that adds a pull-down header above its content. Touch moves are sorted into vertical
 * pulls and horizontal drags, and a vertical pull scrolls the view at one third of the finger's
 * movement. The resulting scroll position is turned into header states that are reported to an
 * over-scroll listener. dispatchTouchEvent calls pullBy while the finger moves and springBack on
 * release; both run handlePullScroll, which depends on the released flag set by whichever of the
 * two ran last. The header is added as child 0 and laid out above the top edge, so it is seen only
 * when scrollY is negative.
 */
package com.veltadex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.veltadex.utils.Utility;
import com.veltadex.view.event.OverScrollViewListener;

import unnamed.RefreshViewHandler;
import unnamed.RefreshViewOverScrollListener;

public class ReaderRefreshView extends CustomScrollView {
    /**
     * Start in dp; initHeader overwrites them with pixel values.
     */
    private int refreshOffset = 6;
    /**
     * Horizontal distance, in dp until initHeader converts it, that a move must exceed before the
     * gesture is treated as horizontal and no longer checked for a pull.
     */
    private int touchSlop = 3;
    /**
     * Touch position at the down event; once a pull has started, lastY is moved to each new
     * position, so later offsets are per-move deltas.
     */
    int lastX;
    int lastY;
    /**
     * Header shown above the content; onLayout places its view, and every header setter ignores
     * calls while it is null.
     */
    public IPullRefreshHeader header;
    /**
     * When 2, pullBy still scrolls but skips handlePullScroll, so no header state callbacks fire.
     */
    public int pullState;
    /**
     * Set for the rest of a gesture once it is judged horizontal, so later moves are never checked
     * for a pull.
     */
    private boolean horizontalScroll;
    /**
     * True from the move that starts a pull until up or cancel; while true, moves are consumed
     * here and not passed on.
     */
    private boolean pulling;
    /**
     * When true, dispatchTouchEvent passes every event straight to the superclass.
     */
    private boolean pullDisabled;
    private boolean released;
    private int pullStatus = 0;
    private final int scrollMode = 0;
    private Handler refreshHandler;
    private OverScrollViewListener overScrollListener;

    /**
     * Static entry point, so code outside the class can trigger the private refresh.
     */
    public static void callRefresh(ReaderRefreshView a) {
        a.refresh();
    }

    public ReaderRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshHandler = new RefreshViewHandler(this);
        this.overScrollListener = new RefreshViewOverScrollListener(this);
        initHeader(context);
    }

    /**
     * Inserts the new header view at index 0 and hides it; a null header is ignored and the
     * current one stays in place.
     */
    public void setHeader(IPullRefreshHeader header) {
        if (header != null) {
            this.header = header;
            addView(this.header.getView(), 0);
            hideHeader();
        }
    }

    @SuppressLint("InflateParams")
    private void initHeader(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Default header; setHeader can replace it later.
        this.header = new BookmarkPullRefreshHeader(context);
        addView(this.header.getView(), 0);
        hideHeader();
        // Overwrites the dp values with pixels, so this conversion must run only once per view.
        refreshOffset = Utility.dpToPx(context, refreshOffset);
        touchSlop = Utility.dpToPx(context, touchSlop);
    }

    private void hideHeader() {
        float density = getResources().getDisplayMetrics().density;
        // 8 is View.GONE, so the header takes no space until setOnRefreshListener shows it.
        this.header.getView().setVisibility(8);
    }

    public void cancelRefresh() {
        // Calls the superclass springBack directly and bypasses the override, so released is not
        // reset and handlePullScroll sends no callbacks.
        super.springBack();
    }

    private void refresh() {
        // Without a refresh listener there is nothing to run, so the scroll is returned through
        // cancelRefresh.
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        } else {
            cancelRefresh();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header spans -height to 0, above the content's top edge, so it comes into view only
        // as scrollY goes negative; a 120 px header, for example, spans -120..0.
        this.header.getView().layout(0, -this.header.getView().getMeasuredHeight(), this.header.getView().getMeasuredWidth(), 0);
    }

    /**
     * The listener also controls header visibility: 0 is View.VISIBLE and 8 is View.GONE, so no
     * header appears without a listener.
     */
    public void setOnRefreshListener(CustomScrollView.OnRefreshListener listener) {
        this.refreshListener = listener;
        if (listener == null) {
            this.header.getView().setVisibility(8);
        } else {
            this.header.getView().setVisibility(0);
        }
    }

    public final void setHeaderTextColor(int titleColor, int timeColor, int thirdColor, int fourthColor, int fifthColor) {
        if (this.header != null) {
            this.header.setTextColors(titleColor, timeColor, thirdColor, fourthColor, fifthColor);
        }
    }

    public final void setHeaderBgRes(int resId) {
        if (this.header != null) {
            this.header.getView().setBackgroundResource(resId);
        }
    }

    public final void setHeaderBgColor(int color) {
        if (this.header != null) {
            this.header.getView().setBackgroundColor(color);
        }
    }

    public final void setHeaderBgDrawable(Drawable drawable) {
        if (this.header != null) {
            this.header.getView().setBackgroundDrawable(drawable);
        }
    }

    public void setIsNeedAddBookmark(boolean isNeedAddBookmark) {
        if (this.header != null) {
            this.header.setAddMode(isNeedAddBookmark);
        }
    }

    public void setHeaderDistanceToRight(int distanceToRight) {
        if (this.header != null) {
            this.header.setHeaderPadding(distanceToRight);
        }
    }

    public void setOnCancelListener(OnCancelListener l) {
    }

    /**
     * Measured height, valid only after a measure pass; handlePullScroll compares -scrollY against
     * it.
     */
    private int getHeaderHeight() {
        return this.header.getView().getMeasuredHeight();
    }

    /**
     * pullStatus: 0 is none, 1 is header partly shown, 2 is header fully shown. Example: header
     * 120 px, scrollY -60 gives 1, -120 gives 2. While released is true (set by pullBy), callbacks
     * fire only when entering a state. After springBack, released is false and the release
     * callbacks fire instead. The result is true only from onViewCompleteVisableAndReleased. A scrollY
     * of 0 or more leaves the status unchanged.
     */
    private boolean handlePullScroll() {
        int scrollY = getScrollY();
        boolean elasticOffset = false;
        if (scrollY < 0) {
            // At exactly -headerHeight the header counts as fully shown.
            if (scrollY > (-getHeaderHeight())) {
                if (this.released) {
                    if (this.pullStatus == 0 || this.pullStatus == 2) {
                        this.overScrollListener.onNotCompleteVisable(0, null);
                    }
                } else if (this.pullStatus == 1 || this.pullStatus == 2) {
                    this.overScrollListener.onViewNotCompleteVisableAndReleased(0, null);
                }
                this.pullStatus = 1;
            } else {
                if (this.released) {
                    if (this.pullStatus == 0 || this.pullStatus == 1) {
                        this.overScrollListener.onViewCompleteVisable(0, null);
                    }
                } else if (this.pullStatus == 2) {
                    elasticOffset = this.overScrollListener.onViewCompleteVisableAndReleased(0, null);
                }
                this.pullStatus = 2;
            }
        }
        return elasticOffset;
    }

    @Override
    public void springBack() {
        // Clears released before handlePullScroll so the release callbacks are chosen; with no
        // refresh listener the superclass scrolls back instead and no callbacks fire.
        this.released = false;
        if (this.refreshListener == null) {
            super.springBack();
        } else {
            handlePullScroll();
        }
    }

    @Override
    public void pullBy(int delta) {
        // Scrolls first and then sets released, so handlePullScroll sees the new scrollY and picks
        // the callbacks for entering a state.
        super.pullBy(delta);
        this.released = true;
        if (this.pullState != 2) {
            handlePullScroll();
        }
    }

    public void setIfNeedPullDisable(boolean disabled) {
        this.pullDisabled = disabled;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no content, or with pulls disabled, the view behaves exactly as its superclass.
        if (getChildCount() == 0 || this.pullDisabled) {
            return super.dispatchTouchEvent(ev);
        }
        // Action codes: 0 down, 1 up, 2 move, 3 cancel.
        switch (ev.getAction()) {
            case 0:
                this.lastY = (int) ev.getY();
                this.lastX = (int) ev.getX();
                this.pulling = false;
                this.horizontalScroll = false;
                break;
            case 1:
            case 3:
                if (this.pulling) {
                    // A pull that ended back at scrollY 0 needs no spring back, so the listener is
                    // only told the header has returned.
                    if (getScrollY() == 0) {
                        if (this.refreshListener != null) {
                            this.refreshListener.onBackFinish();
                        }
                    } else {
                        springBack();
                    }
                }
                this.pulling = false;
                this.horizontalScroll = false;
                break;
            case 2:
                int currentY = (int) ev.getY();
                int offsetY = currentY - this.lastY;
                if (!this.pulling && !this.horizontalScroll) {
                    int dx = this.lastX - ((int) ev.getX());
                    int absDx = Math.abs(dx);
                    // Both branches reduce to offsetY > 20, a downward move of more than 20 px
                    // since the down event. Example: offsetY 30 and absDx 15 give 0.5, under
                    // sqrt(3)/3 ≈ 0.577, so the pull starts; absDx 20 gives 0.667, neither flag is
                    // set, and the next move is tested again.
                    if ((absDx == 0 && offsetY > 20) || (offsetY > 20 && absDx > 0)) {
                        // a pull starts only when the drag is within 30 degrees of vertical
                        if ((double) absDx / offsetY <= Math.sqrt(3.0d) / 3.0d) {
                            this.pulling = true;
                            // Children receive a cancel so that any press or scroll they began is
                            // dropped before this view takes over the gesture.
                            super.dispatchTouchEvent(cancelEvent(ev));
                            if (this.refreshListener != null) {
                                this.refreshListener.onFirstPull();
                            }
                        }
                    } else if (Math.abs(dx) > touchSlop) {
                        this.horizontalScroll = true;
                    }
                }
                if (this.pulling) {
                    // One third of the finger's movement, negated: a 30 px drag down gives -10, so
                    // the header is laid out for scrollY minus 10 and pullBy gets -10.
                    int maxHeaderSize = (int) (((float) (-offsetY)) / 3.0f);
                    int nextHeaderHeight = getScrollY() + maxHeaderSize;
                    this.header.layoutHeader(nextHeaderHeight);
                    // Updating lastY makes each later offsetY the change since the previous move
                    // rather than since the down event.
                    this.lastY = currentY;
                    pullBy(maxHeaderSize);
                    // Pull moves are consumed here and never reach the children.
                    return true;
                }
                break;
        }
        // Every other event goes to the superclass, yet true is always returned, so this view
        // keeps receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    // cancel event sent to the children once the pull takes over the gesture
    private MotionEvent cancelEvent(MotionEvent event) {
        // Cancel event at the same coordinates, with its event time moved past the long-press
        // timeout.
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime() + ((long) ViewConfiguration.getLongPressTimeout()), 3, event.getX(), event.getY(), event.getMetaState());
    }

}
