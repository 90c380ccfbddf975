/*
 * Shows reader pages in a RecyclerView, either as a vertical scroll or, in slide mode (asked of
 * the QRReaderManager), as horizontal paging, and turns touches into text selection, tap-zone
 * actions, page snaps and load requests. Touches that get past the scroll lock go to the
 * SelectionOperator first, then to a GestureDetector and, outside slide mode, to a ScreenState
 * object chosen from which pages are fully visible. A scroll listener tracks the first and last
 * visible positions. When either changes, it reports to the OnScrollStateChanged listener and, at
 * either end of the loaded pages, asks that listener for more pages and then queues a scroll
 * through mMainHandler. The queued scroll is packed into mScrollInfo, guarded by
 * isScrollingToTarget while it runs and closed by the next idle state, which reports
 * onScrollFinish. setManager must run before layout, touches or scroll callbacks, since
 * isSlideMode reads the manager.
 */
package com.veltadex.reader.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.operator.SelectionOperator;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.presentation.view.ReaderBaseView;
import com.veltadex.readerpage.PageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class ReaderPageContainer extends RecyclerView implements IReaderPageContainer {

    public final static String TAG = "ReaderPageContainer";
    boolean                    needFixAfterScrolled;

    /**
     * Box reaching 15 pixels each way around the last ACTION_DOWN outside slide mode; a move that
     * leaves it marks the touch as moved, so the lift is not handled as a tap.
     */
    private Rect                              hitRect;
    /**
     * Cleared when a slide-mode smooth scroll starts outside a fling and set again at the idle
     * state; while it is false, dispatchTouchEvent swallows every event.
     */
    private boolean                           isScrollEnabled         = true;
    /**
     * State kept when a restore came before a layout manager or its state was available;
     * onSaveInstanceState hands it back so it survives another save.
     */
    private SavedState                        mPendingSavedState      = null;
    private ScreenState                       screenState             = ContainerState.INIT;
    /**
     * Set when a move leaves hitRect and reset on every ACTION_UP, so only a lift close to its
     * down point counts as a tap.
     */
    private boolean                           isMoved;
    private GestureDetector                   mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mGestureL;
    /**
     * Tap zones, built once by initArea and rebuilt only by switchFlipMode.
     */
    private Rect                              mPrevArea;
    private Rect                              mMenuArea;
    private Rect                              mNextArea;
    private OnTapArea                         mAreaTapListener;
    /**
     * Zero means no queued scroll; written by setScrollInfo and cleared by scrollIfNeeded or
     * resetScrollInfo.
     */
    private int                               mScrollInfo;
    /**
     * Scroll kinds stored in mScrollInfo's top bits and sent as arg2 of MSG_SMOOTH_SCROLL_TO; the
     * handler maps 4 and 3 to scrollBy down or up by arg1 pixels, 2 to an instant jump and 1 to an
     * animated scroll.
     */
    private final int                         SCROLL_BY_POSITIVE      = 4;
    private final int                         SCROLL_BY_NEGATIVE      = 3;
    private final int                         SCROLL_TO               = 2;
    private final int                         SCROLL_SMOOTH           = 1;
    private final int                         NO_SCROLL               = 0;
    /**
     * True from scrollIfNeeded until the next idle state; meanwhile onScrolled skips the
     * first/last tracking, so the queued scroll's own movement does not fire more load or page
     * callbacks.
     */
    private volatile boolean                  isScrollingToTarget     = false;
    // Set when a tap jumps to a page without animation; lets that jump's (0, 0) scroll callback through once.
    private boolean                           isTapJump               = false;
    /**
     * Set by scrollIfNeeded; the next idle state reports onScrollFinish once and then clears it.
     */
    private boolean                           needNotifyScrollEnd     = false;
    /**
     * Positions last seen by the scroll listener; a change against them drives
     * onFirstVisibleItemPosChanged and onLastVisibleItemPosChanged.
     */
    private int                               firstVisibleItemPos     = 0;
    private int                               lastVisibleItemPos      = 0;
    private OnScrollStateChanged              mScrollListener;
    /**
     * Down point recorded outside slide mode, read by judgeGesture and
     * showAlreadyAtFirstChapterHint.
     */
    private float                             mDownY;
    private float                             mDownX;
    private ReaderPageOnClickListener         mReaderPageOnClickListener;
    private PageChangeListener                mPageChangeListener;

    /**
     * Runs queued scrolls and deferred position and load events on the looper of the thread that
     * created the view; MSG_SMOOTH_SCROLL_TO carries a position or pixel distance in arg1 and the
     * scroll kind in arg2, while the other messages pass arg1 and arg2 straight to their method.
     */
    private Handler                           mMainHandler            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SMOOTH_SCROLL_TO:
                    if (msg.arg2 == SCROLL_SMOOTH) {
                        smoothScrollToPosition(msg.arg1);
                    } else if (msg.arg2 == SCROLL_TO) {
                        scrollToPosition(msg.arg1);
                    } else if (msg.arg2 == SCROLL_BY_NEGATIVE) {
                        scrollBy(0, -msg.arg1);
                    } else if (msg.arg2 == SCROLL_BY_POSITIVE) {
                        scrollBy(0, msg.arg1);
                    }
                    break;
                case MSG_ON_FIRST_ITEM_CHANGED:
                    onFirstVisibleItemPosChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_ON_LAST_ITEM_CHANGED:
                    onLastVisibleItemPosChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_NEED_LOAD_DATA:
                    loadAndScroll(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    public static final int                   MSG_SMOOTH_SCROLL_TO    = 1;
    public static final int                   MSG_ON_FIRST_ITEM_CHANGED = 2;
    public static final int                   MSG_ON_LAST_ITEM_CHANGED  = 3;
    public static final int                   MSG_NEED_LOAD_DATA      = 4;

    /**
     * Direction codes carried in arg1 of MSG_NEED_LOAD_DATA and read by loadAndScroll.
     */
    public static final int                   LOAD_PREV               = 1;
    public static final int                   LOAD_NEXT               = 2;

    /**
     * Returned by judgeGesture; DRAG_UP, which shares 0 with PREV_AREA, is also what
     * scrollPageWhenTouchDown hands to processTap for the previous zone.
     */
    public static final int                   DRAG_UP                 = 0;
    public static final int                   DRAG_DOWN               = 1;

    private QRReaderManager                   mManager;

    /**
     * Slide-mode flings that are not at an end of the list run at this fraction of their velocity,
     * e.g. 4000 px/s becomes 600, before fling turns them into a one-page step.
     */
    private float                             mFlingFactor            = 0.15f;
    private SelectionOperator                 mSelectionOperator;

    /**
     * Passed to RecyclerViewPagerHelper.getBaselineChildPosition when a slide-mode drag ends
     * without a fling, to pick the page to snap to.
     */
    private float                             mTriggerOffset          = 0.5F;
    /**
     * Sum of dx over the current slide-mode drag; its sign picks the snap direction at the idle
     * state. Reset when a drag begins.
     */
    private int                               mScrollDistance         = 0;
    /**
     * Set when a slide-mode fling is accepted; it stops the idle-state snap and keeps
     * smoothScrollToPosition from locking touches. Cleared when a new drag begins.
     */
    private boolean                           mIsFlingProcess         = false;
    private boolean                           mIsDragging             = false;

    /**
     * X of the last ACTION_DOWN and ACTION_UP in slide mode, recorded by processMoveEvent; fling
     * reads their difference as the swipe direction.
     */
    private float                             mDownStartX             = 0f;
    private float                             mUpEndX                 = 0f;

    public ReaderPageContainer(Context context) {
        super(context);
        init();
    }

    public ReaderPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReaderPageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by all three constructors. The selection operator is created after the gesture
     * listeners, which reach it only through getSelectionOperator when an event arrives.
     */
    public void init() {
        Log.d(TAG, "init");
        setWillNotDraw(false);
        setNestedScrollingEnabled(false);
        initGestureDetector();
        initScrollListener();

        mSelectionOperator = new SelectionOperator(this);

        noFlash();
    }

    /**
     * 去掉闪烁
     */
    private void noFlash() {
        // Zero change and remove durations make updated pages replace the old ones at once instead
        // of animating across.
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setRemoveDuration(0);
    }

    public ScreenState getScreenState() {
        return screenState;
    }

    public void registerOnTapListener(OnTapArea l) {
        mAreaTapListener = l;
    }

    public void registerScrollStateListener(OnScrollStateChanged l) {
        mScrollListener = l;
    }

    /**
     * A View calls its OnTouchListener before onTouchEvent and skips onTouchEvent when the
     * listener returns true. So any event the detector consumes here, such as onDown in select
     * mode, does not reach RecyclerView's own scrolling.
     */
    public void initGestureDetector() {
        mGestureL = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap is offered in order to the selection operator, then to the text under it
                // (onFingerSingleTapUp), then to the three zones; only the zone path returns
                // false.
                if (!getSelectionOperator().onFingerSingleTapUp(e.getX(), e.getY())) {
                    if (!onFingerSingleTapUp(e.getX(), e.getY())) {
                        // Zones are built lazily here because getWidth and getHeight are zero
                        // until the view has been laid out.
                        initArea();
                        needFixAfterScrolled = true;
                        if (mPrevArea.contains((int) e.getX(), (int) e.getY())) {
                            notifyAreaTapped(PREV_AREA);
                            // In slide mode a zone tap also turns the page at once without
                            // animation; outside it only the OnTapArea listener hears of it.
                            if (isSlideMode()) {
                                slidePrevPageNoAnim();
                            }
                        } else if (mMenuArea.contains((int) e.getX(), (int) e.getY())) {
                            notifyAreaTapped(MENU_AREA);
                        } else if (mNextArea.contains((int) e.getX(), (int) e.getY())) {
                            notifyAreaTapped(NEXT_AREA);
                            if (isSlideMode()) {
                                slideNextPageNoAnim();
                            }
                        }
                        return false;
                    }
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(TAG, "onLongPress e = " + e);
                // Long press, move and down reach the selection operator in content coordinates,
                // with the top padding taken off y by convertViewY.
                getSelectionOperator().onFingerLongPress(convertViewX(e.getX()), convertViewY(e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                Log.d(TAG, "onScroll e2 = " + e2);
                return getSelectionOperator().onFingerMove(convertViewX(e2.getX()), convertViewY(e2.getY()));
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Log.d(TAG, "onScroll e = " + e);
                // Returning true only in select mode lets the detector own the gesture there, so
                // the touch listener returns true and the list does not scroll.
                if (getSelectionOperator().isSelectMode()) {
                    getSelectionOperator().onFingerDown(convertViewX(e.getX()), convertViewY(e.getY()));
                    return true;
                } else {
                    return false;
                }
            }
        };
        mGestureDetector = new GestureDetector(getContext(), mGestureL);
        setOnTouchListener(new OnTouchListener() {

            // Set on ACTION_UP and cleared on ACTION_DOWN, so moves arriving after a lift are not
            // passed to onFingerMove.
            boolean isUp = false;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                Log.d(TAG, "onTouch e = " + e);
                final int action = e.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isUp = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Raw view coordinates here, unlike the detector callbacks, which go
                        // through convertViewY.
                        getSelectionOperator().onUp(e.getX(), e.getY());
                        isUp = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isUp) {
                            getSelectionOperator().onFingerMove(e.getX(), e.getY());
                        }
                        break;
                    default:
                }
                return mGestureDetector.onTouchEvent(e);
            }
        });
    }

    private void initArea() {
        // Builds the zones only when none exist yet; after a mode change, switchFlipMode has to
        // rebuild them.
        if (mPrevArea == null && mMenuArea == null && mNextArea == null) {
            drawArea();
        }
    }

    /**
     * Splits the view into thirds across the width in slide mode and down the height otherwise.
     * E.g. width 1080 gives previous 0–360, menu 360–720 and next 720–1080; for width 1000,
     * getWidth() / 3 is 333, so the menu spans 333–667.
     */
    private void drawArea() {
        if (isSlideMode()) {
            mPrevArea = new Rect(0, 0, getWidth() / 3, getHeight());
            mMenuArea = new Rect(getWidth() / 3, 0, getWidth() - getWidth() / 3, getHeight());
            mNextArea = new Rect(getWidth() - getWidth() / 3, 0, getWidth(), getHeight());
        } else {
            mPrevArea = new Rect(0, 0, getWidth(), getHeight() / 3);
            mMenuArea = new Rect(0, getHeight() / 3, getWidth(), getHeight() - getHeight() / 3);
            mNextArea = new Rect(0, getHeight() - getHeight() / 3, getWidth(), getHeight());
        }
    }

    private void notifyAreaTapped(int area) {
        if (mAreaTapListener != null) {
            mAreaTapListener.onTapArea(area);
        }
    }

    public void initScrollListener() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the last non-zero scroll, true when it moved left or up; picks which
            // edge position the idle report uses.
            boolean isUp = false;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                android.util.Log.d(TAG, "onScrollStateChanged state: " + newState);

                // A new slide-mode drag starts a fresh distance count and clears the fling flag,
                // so the idle-state snap runs unless a fling is accepted first.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && isSlideMode()) {
                    mIsFlingProcess = false;
                    mScrollDistance = 0;
                    mIsDragging = true;
                }

                if (newState == SCROLL_STATE_IDLE) {
                    android.util.Log.d(TAG, "SCROLL_STATE_IDLE");

                    LinearLayoutManager lm;

                    if(isSlideMode()) {
                        invalidateBookMark();
                        // A drag that ended without an accepted fling is snapped to a whole page
                        // here.
                        if(mIsDragging && !mIsFlingProcess) {

                            int direction;
                            // Non-negative net dx picks direction 1 with the last visible page as
                            // fallback; negative dx picks 2 with the first visible page, used when
                            // the helper returns NO_POSITION.
                            if(mScrollDistance >= 0) {
                                direction = 1;
                            } else {
                                direction = 2;
                            }

                            int position = RecyclerViewPagerHelper.getBaselineChildPosition(rv, direction, mTriggerOffset);
                            if (position == RecyclerView.NO_POSITION) {
                                lm = (LinearLayoutManager) rv.getLayoutManager();
                                if (direction == 1) {
                                    position = lm.findLastVisibleItemPosition();
                                } else {
                                    position = lm.findFirstVisibleItemPosition();
                                }
                            }
                            // Out-of-range positions are ignored; a slide-mode smooth scroll
                            // started here locks touches again until its own idle state.
                            safeSmoothScrollToPosition(position);

                            mIsDragging = false;
                        }
                        // Re-enables touch dispatch that a slide-mode smoothScrollToPosition
                        // switched off.
                        isScrollEnabled = true;

                        // The first fully visible page is the one that settled, so the manager is
                        // not handed a page only partly on screen.
                        int position = ((LinearLayoutManager)rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        mManager.reloadNextPageIfNeed(position);
                    }

                    // Ends the guard set by scrollIfNeeded, so onScrolled tracks positions again.
                    isScrollingToTarget = false;
                    if (needNotifyScrollEnd && mScrollListener != null) {
                        lm = (LinearLayoutManager) rv.getLayoutManager();
                        int pos;
                        // After an upward or leftward move the first visible position is reported,
                        // otherwise the last.
                        if (isUp) {
                            pos = lm.findFirstVisibleItemPosition();
                        } else {
                            pos = lm.findLastVisibleItemPosition();
                        }
                        Log.e("RCV", "notify scroll end at " + pos);
                        mScrollListener.onScrollFinish(pos);
                        needNotifyScrollEnd = false;

                        // Resyncs the tracked positions after a queued scroll; outside slide mode
                        // they return to 0, so the next tracked scroll compares the shown pages
                        // with position 0.
                        if (isSlideMode()) {
                            firstVisibleItemPos = findFirstVisibleItemPosition();
                            lastVisibleItemPos = findLastVisibleItemPosition();
                        } else {
                            firstVisibleItemPos = lastVisibleItemPos = 0;
                        }
                    }


                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // A zero scroll, such as the (0, 0) callback after a layout, keeps the last
                // direction.
                if (dx != 0 || dy != 0) {
                    isUp = dx < 0 || dy < 0;
                }

                if (isSlideMode()) {
                    mScrollDistance += dx;
                }

                android.util.Log.d(TAG, "onScrolled dx: " + dx +", dy:" + dy);
                if (!isSlideMode()) {
                    // Outside slide mode, the ScreenState re-picked from the fully visible pages
                    // is given every scroll.
                    decideNextState().onScrolled(ReaderPageContainer.this, dx, dy);
                }
                if (!isScrollingToTarget) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    // In slide mode, only horizontal movement and a tap's jump update the tracked
                    // first and last positions; outside it, every scroll does.
                    if(!isSlideMode() || dx != 0 || isTapJump) {
                        // Cleared on first use, so only the jump's own callback gets past the dx
                        // check.
                        isTapJump = false;
                        int first = lm.findFirstVisibleItemPosition();
                        int last = lm.findLastVisibleItemPosition();
                        // Each edge is compared on its own, and the tracked value is updated only
                        // after its handler ran, so the handler receives both the new and the old
                        // position.
                        if (first != firstVisibleItemPos) {
                            onFirstVisibleItemPosChanged(first, firstVisibleItemPos);
                            firstVisibleItemPos = first;
                        }
                        if (last != lastVisibleItemPos) {
                            onLastVisibleItemPosChanged(last, lastVisibleItemPos);
                            lastVisibleItemPos = last;
                        }
                    }
                }
            }
        });
    }

    /**
     * Both positions must lie in the adapter, else nothing happens. A first visible page moving
     * forward reports onItemScrollToTop; moving back either loads earlier pages, when the adapter
     * says oldPos needs them, or offers the pair to switchToPageModeAndScroll.
     */
    protected void onFirstVisibleItemPosChanged(int newPos, int oldPos) {
        if (newPos >= 0 && newPos < getAdapter().getItemCount() && oldPos >= 0 && oldPos < getAdapter().getItemCount()) {
            Log.d("NewSlideLogic", "onFirstVisibleItemPosChanged old: " + oldPos + ", new:" + newPos);
            if (newPos > oldPos) {
                Log.e("RCV", "view " + newPos + " at top, view " + oldPos + " is hidden");
                if (mScrollListener != null) {
                    mScrollListener.onItemScrollToTop(this, newPos);
                }
            }

            if (newPos < oldPos) {
                Log.e("RCV", "view " + newPos + " comes from top");
                // 这里是越滑pos越小
                if (needLoadPrevData(oldPos)) {
                    scrollToPreveWhenLoaded(oldPos);
                } else {
                    switchToPageModeAndScroll(newPos, oldPos);
                }
            }
        }
    }

    /**
     * Mirror for the last visible page: moving back reports onItemScrollToBottom; moving forward
     * reports onItemScrollToTop outside slide mode and then either loads later pages, when
     * needLoadNextData(oldPos) says so, or offers the pair to switchToPageModeAndScroll. The load
     * check uses oldPos but the scroll starts from newPos.
     */
    protected void onLastVisibleItemPosChanged(int newPos, int oldPos) {
        if (newPos >= 0 && oldPos >= 0 && newPos < getAdapter().getItemCount() && oldPos < getAdapter().getItemCount()) {
            Log.d("NewSlideLogic", "onLastVisibleItemPosChanged old: " + oldPos + ", new:" + newPos);
            if (newPos < oldPos) {
                Log.e("RCV", "view " + newPos + " at bottom, view " + oldPos + " is hidden");
                if (mScrollListener != null) {
                    mScrollListener.onItemScrollToBottom(this, newPos);
                }
            }

            if (newPos > oldPos) {
                Log.e("RCV", "view " + newPos + " comes from bottom");
                if (!isSlideMode() && mScrollListener != null) {
                    mScrollListener.onItemScrollToTop(this, newPos);
                }

                if (needLoadNextData(oldPos)) {
                    scrollToNextWhenLoaded(newPos);
                } else {
                    switchToPageModeAndScroll(newPos, oldPos);
                }
            }
        }
    }

    /**
     * A page inserted at or before the tracked first and last positions moves them on by one, as
     * RecyclerView moves its own, so the next page reached is compared with the shown one.
     */
    void offsetVisibleItemPos(int position) {
        if (position <= firstVisibleItemPos) {
            firstVisibleItemPos++;
        }
        if (position <= lastVisibleItemPos) {
            lastVisibleItemPos++;
        }
    }

    // 不做越界判断，调用方onFirst,onLast已经判断过了
    public boolean needLoadPrevData(int pos) {
        ReaderPageAdapter adapter = (ReaderPageAdapter) getAdapter();
        return adapter.needLoadPrev(pos);
    }

    /**
     * Unchecked like needLoadPrevData; its callers pass positions already bounded by the adapter
     * count.
     */
    public boolean needLoadNextData(int pos) {
        ReaderPageAdapter adapter = (ReaderPageAdapter) getAdapter();
        return adapter.needLoadNext(pos);
    }

    /**
     * Asks the listener for earlier pages and queues a scroll to the page before posBeforeLoad.
     * The chapter id and view type are read before onScrollToHeadItem because the listener may
     * insert pages at the front, which the size comparison afterwards detects. Pages added later
     * than that call are not seen, and if the list did not grow, the queued scroll is dropped.
     */
    private void scrollToPreveWhenLoaded(int posBeforeLoad) {
        // Default target clamped at 0, e.g. 0 stays 0 and 3 becomes 2; the chapter search below
        // may replace it.
        setScrollInfo(SCROLL_SMOOTH, posBeforeLoad - 1 <= 0 ? 0 : posBeforeLoad - 1);
        int sizeBeforeLoad = getAdapter().getItemCount();
        int curChapter = getChapterId(posBeforeLoad);
        int curChapterType = getPageType(posBeforeLoad);
        if (mScrollListener != null) {
            mScrollListener.onScrollToHeadItem(this);
        }
        int sizeAfterLoad = getAdapter().getItemCount();

        if (sizeAfterLoad > sizeBeforeLoad) {
            boolean isCurrentChapterRemoved = true;
            int pos = 0;
            // pos counts the pages before the first page of the current chapter and ends at
            // sizeAfterLoad if none remains. E.g. chapter 7 at positions 0–2 with five chapter-6
            // pages inserted in front: size 8, pos 5, target 4, the last chapter-6 page.
            for (int i = 0; i < sizeAfterLoad; i++) {
                if (getChapterId(i) == curChapter) {
                    isCurrentChapterRemoved = false;
                    break;
                } else {
                    pos++;
                }
            }

            // 保证滑到不一样的chapter
            if (!isCurrentChapterRemoved || (isCurrentChapterRemoved && (pos - 1) >= 0 && curChapterType != getPageType(pos - 1))) {
                int target = pos - 1 >= 0 ? pos - 1 : 0;
                //判断当前pos是 是否是停留在付费页的
                boolean targetIsPayPage = getPageType(target) == 1 ? true : false;
                // A target of view type 1 is reached with an animated scroll, any other type with
                // an instant jump.
                setScrollInfo(targetIsPayPage ? SCROLL_SMOOTH : SCROLL_TO, target);
            }
            scrollIfNeeded();
        } else {
            resetScrollInfo();
        }
    }

    /**
     * Queues a smooth scroll to posBeforeLoad + 1 and asks the listener for later pages;
     * scrollIfNeeded posts it only if that position then exists, e.g. with 10 pages and
     * posBeforeLoad 9, target 10 is posted only once the count exceeds 10.
     */
    private void scrollToNextWhenLoaded(int posBeforeLoad) {
        setScrollInfo(SCROLL_SMOOTH, posBeforeLoad + 1);
        Log.e("RCV", "scroll to tail item2, total count " + getAdapter().getItemCount() + ",last item " + posBeforeLoad);
        if (mScrollListener != null) {
            mScrollListener.onScrollToTailItem(this);
        }
        scrollIfNeeded();
    }

    /**
     * Acts only when needSwitchToPageMode accepts the pair, which happens only outside slide mode;
     * then the step to pos1 goes through the queued scroll path, which also arms the end-of-scroll
     * report.
     */
    void switchToPageModeAndScroll(int pos1, int pos2) {
        if (needSwitchToPageMode(pos1, pos2)) {
            if (isSlideMode()) {
                smoothScrollToPosition(pos1);
            } else {
                setScrollInfo(SCROLL_SMOOTH, pos1);
            }
            scrollIfNeeded();
        }
    }

    /**
     * Consumes mScrollInfo by posting one MSG_SMOOTH_SCROLL_TO with a 1 ms delay, so the scroll
     * runs on a later turn of the looper, then clears the info and arms the end-of-scroll report.
     * Position targets must lie in the adapter; SCROLL_BY_NEGATIVE accepts any value and
     * SCROLL_BY_POSITIVE needs a positive distance.
     */
    void scrollIfNeeded() {
        // Set even when nothing is posted; the next idle state clears it.
        isScrollingToTarget = true;
        // 高8位为滚动方式，低24位为目标
        int scroll = mScrollInfo >> 24;
        if (scroll != NO_SCROLL) {
            // XOR strips the kind bits: with SCROLL_SMOOTH and target 5, mScrollInfo is 16777221,
            // scroll is 1, and 16777221 ^ 16777216 gives 5.
            int target = mScrollInfo ^ (scroll << 24);
            if ((target >= 0 && target < getAdapter().getItemCount()) || scroll == SCROLL_BY_NEGATIVE || (scroll == SCROLL_BY_POSITIVE && target > 0)) {
                mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MSG_SMOOTH_SCROLL_TO, target, scroll), 1);
            }
        }
        resetScrollInfo();
        needNotifyScrollEnd = true;
    }

    private void setScrollInfo(int status, int target) {
        Log.e("RCV", "set scroll info,target = " + target);
        // Status 0 stores 0 whatever the target, which scrollIfNeeded reads as NO_SCROLL; a target
        // has to fit below bit 24 to come back out unchanged.
        mScrollInfo = status != 0 ? (status << 24 | target) : 0;
    }

    private void resetScrollInfo() {
        mScrollInfo = 0;
    }

    /**
     * Outside slide mode, true when two in-range positions have different view types or are both
     * type 1, e.g. types 0 and 1 give true and 0 and 0 give false. Slide mode and out-of-range
     * positions give false.
     */
    protected boolean needSwitchToPageMode(int pos1, int pos2) {
        if (isSlideMode()) {
            return false;
        }
        if (pos1 < 0 || pos2 < 0 || pos1 >= getAdapter().getItemCount() || pos2 >= getAdapter().getItemCount()) {
            return false;
        } else {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter.getItemViewType(pos1) != adapter.getItemViewType(pos2)
                    || (adapter.getItemViewType(pos1) == 1 && adapter.getItemViewType(pos2) == 1)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs MSG_NEED_LOAD_DATA sent by fling: LOAD_PREV loads before curPos and LOAD_NEXT after it;
     * any other value only sets needFixAfterScrolled.
     */
    private void loadAndScroll(int direction, int curPos) {
        if (direction == LOAD_PREV) {
            scrollToPreveWhenLoaded(curPos);
        } else if (direction == LOAD_NEXT) {
            scrollToNextWhenLoaded(curPos);
        }
        needFixAfterScrolled = true;
    }

    /**
     * Picks the ScreenState from the fully visible positions. An equal pair gives
     * ONLY_ONE_COMPLETE_VISIBLE_ITEM and two different ones give TWO_COMPLETE_VISIBLE_ITEM with
     * both positions. None gives MORE_ITEMS_NO_COMPLETE_VISIBLE with the partly visible range, and
     * a single valid side gives ONLY_ONE with that position.
     */
    public ScreenState decideNextState() {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int firstCV = lm.findFirstCompletelyVisibleItemPosition();
        int lastCV = lm.findLastCompletelyVisibleItemPosition();
        if (firstCV >= 0 && lastCV >= 0) {
            if (firstCV == lastCV) {
                changeState(this, ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM);
                screenState = ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM;
            } else {
                changeState(this, ContainerState.TWO_COMPLETE_VISIBLE_ITEM, firstCV, lastCV);
                screenState = ContainerState.TWO_COMPLETE_VISIBLE_ITEM;
            }
        } else if (firstCV < 0 && lastCV < 0) {
            changeState(this, ContainerState.MORE_ITEMS_NO_COMPLETE_VISIBLE, lm.findFirstVisibleItemPosition(),
                    lm.findLastVisibleItemPosition());
            screenState = ContainerState.MORE_ITEMS_NO_COMPLETE_VISIBLE;
        } else {
            changeState(this, ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM, firstCV >= 0 ? firstCV : lastCV);
            screenState = ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM;
        }

        return screenState;
    }

    /**
     * The old state's onExitState runs before the new state's onEnterState; choosing the current
     * state again runs neither, so its extra arguments are dropped.
     */
    void changeState(ReaderPageContainer context, ScreenState newState, Object... extraArgs) {
        if (screenState != newState) {
            screenState.onExitState(context);
            screenState = newState;
            screenState.onEnterState(context, extraArgs);
        }
    }

    @SuppressWarnings("javadoc")
    private void scrollPageWhenTouchDown(MotionEvent e) {
        // 如果判断是up事件，并且没有开始滑动，那么发送滑动到上一页/下一页的消息，
        // 如果判断是MOVE事件。并且move到外面，就把isMoved = true;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (!isMoved) {
                if (mPrevArea.contains((int) e.getX(), (int) e.getY())) {
                    screenState.processTap(this, DRAG_UP);
                } else if (mNextArea.contains((int) e.getX(), (int) e.getY())) {
                    screenState.processTap(this, NEXT_AREA);
                }
            }

            isMoved = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && hitRect != null && !hitRect.contains((int) e.getX(), (int) e.getY())) {
            isMoved = true;
        }
    }

    /**
     * Compares the current y with mDownY: more than 5 pixels up gives DRAG_UP, more than 5 down
     * gives DRAG_DOWN, and anything within 5 gives -1.
     */
    public int judgeGesture(MotionEvent e) {
        if (mDownY - e.getY() > 5) {
            return DRAG_UP;
        } else if (e.getY() - mDownY > 5) {
            return DRAG_DOWN;
        } else {
            return -1;
        }
    }

    /**
     * True for a mostly vertical move: with integer division, deltaY must be at least twice
     * deltaX, so 40 over 20 gives 2 (true) but 30 over 20 gives 1 (false). A zero delta on either
     * axis gives false before any division.
     */
    public boolean showAlreadyAtFirstChapterHint(int x, int y) {
        int deltaY = Math.abs(y - (int) mDownY);
        int deltaX = Math.abs(x - (int) mDownX);
        return deltaX != 0 && deltaY != 0 && deltaY / deltaX > 1;
    }

    /**
     * Scrolls page offset - 1 after the first page of chapterId to the top, with offset counted
     * from 1 and values below 1 raised to 1; e.g. a chapter starting at 4 with offset 3 puts
     * position 6 at the top. An unknown chapter leaves i at the list size, so the target is out of
     * range and nothing scrolls.
     */
    @Override
    public void jumpTo(int chapterId, int offset) {
        if (offset <= 0) {
            offset = 1;
        }

        if (getAdapter() instanceof ReaderPageAdapter) {
            List<QRPagePresenter> list = ((ReaderPageAdapter) getAdapter()).mPresenterList;
            int i;
            for (i = 0; i < list.size(); i++) {
                QRPagePresenter p = list.get(i);
                if (p != null && p.getChapterId() == chapterId) {
                    break;
                }
            }

            int target = i + offset - 1;
            if (target >= 0 && target < list.size()) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(target, 0);
            }

            if (!isSlideMode()) {
                decideNextState();
            }
        }
    }

    /**
     * Targets the last page of chapterId; if no page matches, the target stays 0 and the first
     * page is shown.
     */
    @Override
    public void jumpToEnd(int chapterId) {
        if (getAdapter() instanceof ReaderPageAdapter) {
            List<QRPagePresenter> list = ((ReaderPageAdapter) getAdapter()).getList();
            int offset = 0;
            for (int i = 0; i < list.size(); i++) {
                QRPagePresenter p = list.get(i);
                if (p != null && p.getChapterId() == chapterId) {
                    offset = i;
                }
            }

            int target = offset;

            if (target >= 0 && target < list.size()) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                // Outside slide mode this offset lines the page's bottom up with the content
                // bottom: view height 2000, padding 100 and real height 1200 give 700.
                int scrollOffset = getHeight() - getPaddingHeight() - getRealHeightOfItem(target);
                if (isSlideMode()) {
                    // In slide mode, a page the manager's window reports as a pay presenter is
                    // reached with an animated scroll, any other with a jump.
                    if (mManager.getWindow().isPayPresenterWithPosition(target)) {
                        smoothScrollToPosition(target);
                    } else {
                        scrollToPosition(target);
                    }
                } else {
                    lm.scrollToPositionWithOffset(target, scrollOffset);
                }
                ContainerState.showToast(getContext(), "进入第" + getChapterId(target) + "章");
            }

            if (!isSlideMode()) {
                decideNextState();
            }
        }
    }

    /**
     * The adapter maps the point to a page index within the chapter, treated here as counting from
     * 1 and added to the chapter's first position as in jumpTo. Outside slide mode a text page is
     * moved up by the height at that point so that point starts at the top; other presenters use
     * 0. An unknown chapter gives an out-of-range target and no scroll.
     */
    @Override
    public void jumpToPoint(int chapterId, long point) {
        if (getAdapter() instanceof ReaderPageAdapter) {
            ReaderPageAdapter readerPageAdapter = (ReaderPageAdapter) getAdapter();
            int pageIndex = readerPageAdapter.findPageByPoint(chapterId, point);
            List<QRPagePresenter> list = readerPageAdapter.getList();
            int i;
            for (i = 0; i < list.size(); i++) {
                QRPagePresenter p = list.get(i);
                if (p != null && p.getChapterId() == chapterId) {
                    break;
                }
            }
            int target = i + pageIndex - 1;
            if (target >= 0 && target < list.size()) {
                QRPagePresenter presenter = list.get(target);
                int height = 0;
                if (presenter instanceof QRTextPageBasePresenter) {
                    height = ((QRTextPageBasePresenter) presenter).getHeightByByteLength(point);
                }
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                if (isSlideMode()) {
                    scrollToPosition(target);
                } else {
                    lm.scrollToPositionWithOffset(target, -height);
                }
            }
        }
    }

    public void initMagnifier(Activity act) {
        if (mSelectionOperator != null) {
            mSelectionOperator.initMagnifier(act);
        }
    }

    /**
     * Receives PREV_AREA, MENU_AREA or NEXT_AREA after a single tap lands in a zone.
     */
    public interface OnTapArea {
        public void onTapArea(int area);
    }

    /**
     * Pages added inside onScrollToHeadItem are seen by the size check that follows it, and ones
     * added inside onScrollToTailItem by scrollIfNeeded's range check; onScroll is not called from
     * this class.
     */
    public interface OnScrollStateChanged {

        public void onScroll(int index);

        public void onScrollFinish(int index);

        public void onScrollToHeadItem(ReaderPageContainer view);

        public void onScrollToTailItem(ReaderPageContainer view);

        public void onItemScrollToTop(ReaderPageContainer view, int index);

        public void onItemScrollToBottom(ReaderPageContainer view, int index);


    }

    @Override
    public void gotoPage() {

    }

    @Override
    public void gotoLast() {

    }

    @Override
    public void gotoFirst() {

    }

    @Override
    public void resizeChildViewHeight() {

    }

    @Override
    public void drawHeader() {
    }

    @Override
    public void drawFooter() {
    }

    @Override
    public void getStartWordCursor() {
    }

    @Override
    public void nextPage() {
    }

    @Override
    public void lastPage() {
    }


    @Override
    public void setViewBackgroundDrawable(Drawable bg) {
        setBackgroundDrawable(bg);
    }

    @Override
    public int getPaddingHeight() {
        return getPaddingTop() + getPaddingBottom();
    }

    @Override
    public int getPaddingWidth() {
        return 0;
    }

    public void onPageLoadingFinished() {

    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    @Override
    public PageChangeListener getPageChangeListener() {
        return mPageChangeListener;
    }

    public void setReaderPageOnClickListener(ReaderPageOnClickListener readerPageOnClickListener) {
        mReaderPageOnClickListener = readerPageOnClickListener;
    }

    /**
     * Zone codes sent to OnTapArea.
     */
    public static final int MENU_AREA = 1;
    public static final int PREV_AREA = 0;
    public static final int NEXT_AREA = 2;

    /****************
     * about position and height
     *************************************************/

    /**
     * 获得view的可见部分高度，即使不是完整的和padding
     */
    public int getVisibleHeightOfItem(int pos) {
        final boolean NEED_SUBSTRACT_PADDING = Build.VERSION.SDK_INT <= 21;
        // The visible rect of a partly shown page comes from getLocalVisibleRect; pages that are
        // not laid out give 0.
        int height = 0;
        if (pos >= 0 && pos < getAdapter().getItemCount()) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            View v = lm.findViewByPosition(pos);
            if (v == null) {
                height = 0;
            } else {
                Rect r = new Rect();
                v.getLocalVisibleRect(r);
                height = r.height();
                if (isSlideMode()) {
                    // Slide mode takes 40 dp off twice from the visible height, whatever the
                    // page's position.
                    height -= Utility.dip2px(this.getContext(), 40.0F) * 2;
                } else {
                    // 可见区域包含了padding，在较旧的系统版本上需要减掉
                    if (lm.findFirstCompletelyVisibleItemPosition() != pos && lm.findLastCompletelyVisibleItemPosition() != pos) {
                        // 不是完整可见的第一个或者最后一个时，从getLocalVisible的高度减掉padding大小
                        int paddingTop = this.getPaddingTop();
                        int paddingBottom = this.getPaddingBottom();

                        Log.e("RCV", "pos = " + pos + ",local visible rect:" + r.toString() + ",padding top=" + paddingTop + ",padding bottom"
                                + "=" + paddingBottom);
                        if (pos == lm.findFirstVisibleItemPosition()) {
                            if (NEED_SUBSTRACT_PADDING) {
                                height -= paddingTop;
                            }
                        } else if (pos == lm.findLastVisibleItemPosition()) {
                            if (NEED_SUBSTRACT_PADDING) {
                                height -= paddingBottom;
                            }
                        }
                    }
                }
            }
        }

        return height;
    }

    /**
     * 从当前的可见区域获得某点对应pos
     */
    public int findPosByHeight(int height) {
        // Walks the visible pages from the top, adding their visible heights, and returns the
        // first page whose running total passes height. E.g. visible heights 300 and 900 with
        // height 500: 300 does not pass it, 1200 does, so the second page is returned. A height
        // beyond the sum gives -1.
        int firstPos = findFirstVisibleItemPosition();
        // 变成flip模式返回
        if (isSlideMode()) return firstPos;

        int lastPos = findLastVisibleItemPosition();
        // A single visible page is returned without checking height; when nothing is shown, both
        // positions are -1 and -1 is returned here.
        if (firstPos == lastPos) {  // only one page
            return firstPos;
        }

        if (firstPos == -1 || lastPos == -1) {
            return -1;
        }
        int viewHeight = 0;
        for (int i = firstPos; i <= lastPos; i++) {
            viewHeight += getVisibleHeightOfItem(i);

            if (viewHeight > height) {
                firstPos = i;
                return firstPos;
            }
        }
        return -1;
    }

    /**
     * Out-of-range positions reach 0 because getPresenter returns null for them; otherwise the
     * result is the presenter's real height, not the laid-out view's.
     */
    public int getRealHeightOfItem(int pos) {
        int i = 0;
        if (pos < 0 || pos >= getAdapter().getItemCount()) i = 0;
        QRPagePresenter p = getPresenter(pos);
        if (p != null) {
            i = p.getRealHeight();
        }
        return i;
    }

    /**
     * Laid-out height of the page's view, 0 when it is off screen or out of range.
     */
    public int getViewHeightOfItem(int pos) {
        int height = 0;
        if (pos >= 0 && pos < getAdapter().getItemCount()) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            View v = lm.findViewByPosition(pos);
            if (v != null) {
                height = v.getHeight();
            }
        }
        return height;
    }

    /**
     * Line height with spacing from the presenter; 0 for view type 1, a missing presenter or an
     * out-of-range position.
     */
    public float getTextHeightWithLineSpace(int pos) {
        float height = 0f;
        if (pos >= 0 && pos < getAdapter().getItemCount()) {
            QRPagePresenter p = getPresenter(pos);
            if (p != null && p.getViewType() != 1) {
                height = p.getWordHeight();
            }
        }
        return height;
    }

    /**
     * 文字行距
     */
    public float getLineSpace(int pos) {
        float space = 0f;
        if (pos >= 0 && pos < getAdapter().getItemCount()) {
            QRPagePresenter p = getPresenter(pos);
            if (p != null && p.getViewType() != 1) {
                space = p.getWordSpaceHeight();
            }
        }
        return space;
    }

    /**
     * Line height without spacing, e.g. 48 with spacing minus 12 of spacing gives 36.
     */
    public float getTextHeight(int pos) {
        float height = 0f;
        if (pos >= 0 && pos < getAdapter().getItemCount()) {
            height = getTextHeightWithLineSpace(pos) - getLineSpace(pos);
        }
        return height;
    }

    /**
     * -1 for positions without a presenter.
     */
    public int getChapterId(int pos) {
        QRPagePresenter p = getPresenter(pos);
        return p != null ? p.getChapterId() : -1;
    }

    /**
     * Unchecked: the position goes straight to the adapter.
     */
    public int getPageType(int pos) {
        return getAdapter().getItemViewType(pos);
    }

    /**
     * Reads the adapter's presenter list by index and returns null outside 0..count-1; the adapter
     * has to be a ReaderPageAdapter.
     */
    public QRPagePresenter getPresenter(int pos) {
        return pos >= 0 && pos < getAdapter().getItemCount() ? ((ReaderPageAdapter) getAdapter()).mPresenterList.get(pos) : null;
    }

    /**
     * about hook
     ******************************************************************/
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public void scrollToPosition(int position) {
        android.util.Log.d(TAG, "scrollToPosition: " + position);
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        android.util.Log.d(TAG, "smoothScrollToPosition: " + position);
        // Only a snap outside a fling locks touches; the next idle state unlocks them.
        if (isSlideMode() && !mIsFlingProcess) {
            isScrollEnabled = false;
        }
        super.smoothScrollToPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // In select mode touches stop here, so pages do not scroll while text is being selected.
        if (mSelectionOperator.isSelectMode()){
            return true;
        }
        if(isSlideMode()) {
            // Slide mode only records the down and up x for fling; the paging itself comes from
            // RecyclerView's scrolling and the snap at the idle state.
            processMoveEvent(e);
        } else {
            scrollPageWhenTouchDown(e);
            decideNextState().processMotionEvent(this, e);
        }
        return super.onTouchEvent(e);
    }

    public void setScrollEnabled(boolean flag){
        isScrollEnabled = flag;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The selection operator may claim the whole gesture before anything else sees it.
        if (mSelectionOperator.onInterceptTouchEvent(e)) {
            return true;
        }

        android.util.Log.d(TAG, "onInterceptTouchEvent event: " + e.getAction());
        // Zones are built on the first touch, so taps and scrollPageWhenTouchDown can use them.
        initArea();
        if(!isSlideMode()) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // Record start position
                // 把手指在Y轴方向上按下的位置记录
                mDownY = e.getY();
                mDownX = e.getX();

                // A 30 by 30 pixel box centred on the down point.
                hitRect = new Rect((int) e.getX() - 15, (int) e.getY() - 15, (int) e.getX() + 15, (int) e.getY() + 15);

                decideNextState();


            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without delivering it, so nothing, including the
        // gesture detector, sees touches during a locked snap.
        if(!isScrollEnabled) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Converts to content coordinates and lets the text page under the tap handle it; when it
     * does, the click listener receives 1 and the tap goes no further.
     */
    public boolean onFingerSingleTapUp(float x, float y) {
        boolean processed = false;
        if (dispatchSingleTapUp((int) convertViewX(x), (int) convertViewY(y))) {
            if (mReaderPageOnClickListener != null) {
                mReaderPageOnClickListener.onClick(1);
            }
            processed = true;
        }
        return processed;
    }

    /**
     * Only a page of view type 0 whose presenter is a QRTextPageBasePresenter gets the tap, with y
     * converted into that page's own coordinates.
     */
    public boolean dispatchSingleTapUp(int x, int y) {
        int pos = findPosByHeight(y);
        if (pos != -1 && getPageType(pos) == 0) {
            float convertY = convertYInChild(y, pos);
            QRPagePresenter presenter = findPagePresenter(pos);
            if (presenter instanceof QRTextPageBasePresenter) {
                return ((QRTextPageBasePresenter) presenter).onSingleTapUp(x, (int) convertY);
            }
        }
        return false;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // 大于10个像素
        boolean superFling;
        if (isSlideMode()) {
            // A swipe of more than 10 pixels to the right with page 0 fully visible, or to the
            // left with the last page fully visible, asks for more pages through
            // MSG_NEED_LOAD_DATA and flings at full speed; the load runs on a later looper turn.
            if(mUpEndX - mDownStartX > 10) {
                int position = ((LinearLayoutManager)getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (position == 0) {
                    fireMessage(false, MSG_NEED_LOAD_DATA, LOAD_PREV, position, null);

                    mIsFlingProcess = true;
                    return super.fling(velocityX, velocityY);
                }
            } else if (mUpEndX - mDownStartX < -10) {
                int position = ((LinearLayoutManager)getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position == getAdapter().getItemCount() - 1) {
                    fireMessage(false, MSG_NEED_LOAD_DATA, LOAD_NEXT, position, null);

                    mIsFlingProcess = true;
                    return super.fling(velocityX, velocityY);
                }
            }
            // Otherwise the fling is slowed by mFlingFactor and, if accepted, becomes a one-page
            // step: positive velocityX moves to the next page, anything else to the previous one.
            superFling = super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));

            if(superFling) {
                mIsFlingProcess = true;

                if (velocityX > 0) {
                    slideNextPage();
                } else {
                    slidePrevPage();
                }
            }

        } else {
            superFling = super.fling(velocityX, velocityY);
        }
        return superFling;
    }

    @Override
    public void scrollBy(int x, int y) {
        android.util.Log.d(TAG, "scrollBy: " + x);
        super.scrollBy(x, y);
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        android.util.Log.d(TAG, "smoothScrollBy: " + dx);
        super.smoothScrollBy(dx, dy);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps SavedState in a Bundle under the key saved_state, which onRestoreInstanceState
        // expects. A pending restore not yet applied takes precedence over the layout manager's
        // current state.
        LayoutManager layout = getLayoutManager();
        ReaderPageContainer.SavedState state = new ReaderPageContainer.SavedState(super.onSaveInstanceState());
        if (mPendingSavedState != null) {
            state.copyFrom(mPendingSavedState);
        } else if (layout != null) {
            state.mLayoutState = layout.onSaveInstanceState();
        } else {
            state.mLayoutState = null;
        }
        Bundle ret = new Bundle();
        ret.putParcelable("saved_state", state);
        return ret;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        LayoutManager layout = getLayoutManager();
        // The incoming state must be the Bundle written above; setting the class loader lets the
        // Bundle rebuild SavedState.
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(getContext().getClassLoader());
        mPendingSavedState = bundle.getParcelable("saved_state");
        super.onRestoreInstanceState(mPendingSavedState.getSuperState());
        // Without a layout manager or a layout state, the state stays pending and is written out
        // again by the next onSaveInstanceState.
        if (layout != null && mPendingSavedState.mLayoutState != null) {
            layout.onRestoreInstanceState(mPendingSavedState.mLayoutState);
            mPendingSavedState = null;
        }
    }

    /**
     * Parcels the parent view state followed by the layout manager state; writeToParcel and
     * createFromParcel must keep this order.
     */
    public static class SavedState extends BaseSavedState {

        Parcelable mLayoutState;

        SavedState(Parcel in) {
            super(in);
            mLayoutState = in.readParcelable(LayoutManager.class.getClassLoader());
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mLayoutState, 0);
        }

        private void copyFrom(ReaderPageContainer.SavedState other) {
            mLayoutState = other.mLayoutState;
        }

        public static final Creator<ReaderPageContainer.SavedState> CREATOR = new Creator<ReaderPageContainer.SavedState>() {
            @Override
            public ReaderPageContainer.SavedState createFromParcel(Parcel in) {
                // 用本类的ClassLoader读取superState
                Parcelable p = in.readParcelable(ReaderPageContainer.SavedState.class.getClassLoader());
                ReaderPageContainer.SavedState s = new ReaderPageContainer.SavedState(p);
                s.mLayoutState = in.readParcelable(LayoutManager.class.getClassLoader());
                return s;
            }

            @Override
            public ReaderPageContainer.SavedState[] newArray(int size) {
                return new ReaderPageContainer.SavedState[size];
            }
        };
    }

    public float convertViewX(float x) {
        return x;
    }

    /**
     * Removes the top padding so y is measured from the content top; x needs no change.
     */
    public float convertViewY(float y) {
        return y - this.getPaddingTop();
    }

    /**
     * Outside slide mode, turns a content y into a y inside page pos. For the first visible page
     * the hidden top part is added back: height 1000, visible 400 and y 100 give 700. For later
     * pages the visible heights of the pages above are taken off.
     */
    public float convertYInChild(float y, int pos) {
        if (!isSlideMode()) {
        int firstPos = findFirstVisibleItemPosition();
            if (pos == firstPos) {
                int realHeight = getViewHeightOfItem(pos);
                int visiableHeight = getVisibleHeightOfItem(pos);
                y = realHeight + y - visiableHeight;
            } else {
                for (int i = firstPos; i <= pos; i++) {
                    if (pos == i) break;
                    y -= getVisibleHeightOfItem(i);
                }
            }
        }
        return y;
    }

    /**
     * Inverse of convertYInChild: y 700 in a first page of height 1000 with 400 visible gives 100;
     * for later pages the visible heights of the pages above are added.
     */
    public float convertYInParent(float y, int pos) {
        if (!isSlideMode()) {
        int firstPos = findFirstVisibleItemPosition();
            if (pos == firstPos) {
                int realHeight = getViewHeightOfItem(pos);
                int visiableHeight = getVisibleHeightOfItem(pos);
                y = visiableHeight - (realHeight - y);
            } else {
                for (int i = firstPos; i < getAdapter().getItemCount(); i++) {
                    if (pos == i) break;
                    y += getVisibleHeightOfItem(i);
                }
            }
        }
        return y;
    }

    @Override
    public void invalidateVisiableView() {
        // Redraws each laid-out page from the first to the last visible position.
        int firstPos = findFirstVisibleItemPosition();
        int lastPos = findLastVisibleItemPosition();
        for (int i = firstPos; i <= lastPos; i++) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            View v = lm.findViewByPosition(i);
            if (v != null) {
                v.invalidate();
            }
        }
    }

    /**
     * -1 when the layout manager is not a LinearLayoutManager.
     */
    public int findFirstVisibleItemPosition() {
        int firstPos;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            firstPos = lm.findFirstVisibleItemPosition();
        } else {
            firstPos = -1;
        }
        return firstPos;
    }

    public int findLastVisibleItemPosition() {
        int lastPos;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            lastPos = lm.findLastVisibleItemPosition();
        } else {
            lastPos = -1;
        }
        return lastPos;
    }

    /**
     * Indexes the adapter list directly, so pos must be in range; null only when the adapter is
     * not a ReaderPageAdapter.
     */
    public QRPagePresenter findPagePresenter(int pos) {
        if (getAdapter() instanceof ReaderPageAdapter) {
            ReaderPageAdapter adapter = ((ReaderPageAdapter) getAdapter());
            return adapter.getList().get(pos);
        }
        return null;
    }

    /**
     * Posts at once on the main handler when async is false; fling uses this path for its load
     * requests.
     */
    void fireMessage(boolean async, int what, int arg1, int arg2, Object obj) {
        if (!async) {
            mMainHandler.sendMessage(mMainHandler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    public void setManager(QRReaderManager manager) {
        mManager = manager;
    }

    public QRReaderManager getManager() {
        return mManager;
    }

    @Override
    public SelectionOperator getSelectionOperator() {
        return mSelectionOperator;
    }

    /**
     * 翻页模式切换后重新计算点击区域
     */
    public void switchFlipMode() {
        // Rebuilds the zones for the current mode, since initArea keeps existing ones.
        drawArea();
    }

    /**
     * First visible page, which the bookmark methods treat as the current page.
     */
    public int getCurrentPosition() {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        return lm.findFirstVisibleItemPosition();
    }

    /**
     * Reads the manager on each call, so setManager must have run before any touch, layout or
     * scroll callback.
     */
    public boolean isSlideMode() {
        return mManager.isSlideMode();
    }

    /**
     * In slide mode, refreshes the bookmark on the current page's view when it is a
     * ReaderBaseView; outside slide mode it does nothing.
     */
    public void invalidateBookMark() {
        if (isSlideMode()) {
            int cur = getCurrentPosition();
            if (cur >= 0) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                View v = lm.findViewByPosition(cur);
                if (v instanceof ReaderBaseView) {
                    if (!isSlideMode()) {
                        ((ReaderBaseView) v).showBookMark(false);
                    } else {
                        ((ReaderBaseView) v).invalidateBookMark();
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the bookmark on the current page, in slide mode only.
     */
    public void invalidateBookMark(boolean show) {
        if (isSlideMode()) {
            int cur = getCurrentPosition();
            if (cur >= 0) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                View v = lm.findViewByPosition(cur);
                if (v instanceof ReaderBaseView) {
                    ((ReaderBaseView) v).showBookMark(show);
                }
            }
        }
    }

    /**
     * Starts from the first visible page: at the last position it asks for later pages and queues
     * the step, otherwise it smooth-scrolls one position on.
     */
    public void slideNextPage() {
        int position = findFirstVisibleItemPosition();
        if (position == getAdapter().getItemCount() - 1) {
            scrollToNextWhenLoaded(position);
        } else {
            safeSmoothScrollToPosition(++position);
        }
    }

    /**
     * Starts from the last visible page, so partway through a scroll the step goes back from the
     * rightmost page shown; at position 0 it asks for earlier pages instead.
     */
    public void slidePrevPage() {
        int position = findLastVisibleItemPosition();
        if (position == 0) {
            scrollToPreveWhenLoaded(position);
        } else {
            safeSmoothScrollToPosition(--position);
        }
    }

    /**
     * Same as slidePrevPage without animation; isTapJump lets the jump's (0, 0) callback update
     * the tracked positions.
     */
    public void slidePrevPageNoAnim() {
        int position = findLastVisibleItemPosition();
        if (position == 0) {
            scrollToPreveWhenLoaded(position);
        } else {
            if (--position >= 0 && position <= getAdapter().getItemCount() - 1) {
                isTapJump = true;
                scrollToPosition(position);
            }
        }
    }

    /**
     * Same as slideNextPage without animation, with isTapJump set for the same reason as in
     * slidePrevPageNoAnim.
     */
    public void slideNextPageNoAnim() {
        int position = findFirstVisibleItemPosition();
        if (position == getAdapter().getItemCount() - 1) {
            scrollToNextWhenLoaded(position);
        } else {
            if (++position >= 0 && position <= getAdapter().getItemCount() - 1) {
                isTapJump = true;
                scrollToPosition(position);
            }
        }
    }

    /**
     * Smooth-scrolls only to positions from 0 to count - 1; any other value is ignored.
     */
    public void safeSmoothScrollToPosition(int position) {
        if (position >= 0 && position <= getAdapter().getItemCount() - 1) {
            smoothScrollToPosition(position);
        }
    }

    /**
     * Records the x of down and up for fling's swipe-direction test; other actions are ignored.
     */
    public void processMoveEvent(MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownStartX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            mUpEndX = e.getX();
        }
    }
}
