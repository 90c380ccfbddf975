/*
 * Hosts the reader's pages in a RecyclerView subclass and turns touches, flings and changes in
 * which items are visible into page moves and chapter loads. In slide (single page) mode it
 * records the horizontal swipe distance and scales flings down so that each one steps a single
 * page. In continuous mode it sorts taps into screen bands and hands events to a ReaderPageState,
 * which is chosen by how many items are completely visible. A move that needs more data goes
 * through the packed scrollTarget: setScrollInfo records a type and an index, a listener or loader
 * adds pages, and completeScroll sends the pending target to the handler and then clears it.
 * Static access methods give the separate handler, listener and runnable classes their way into
 * this instance's private state. setManager must be called before any touch, layout or navigation
 * code runs, because isSinglePageMode reads the manager.
 */
package com.veltadex.reader.view.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineWorker;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.controller.ReaderDataProvider;
import com.veltadex.reader.controller.SelectionOperator;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.paint.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.view.PageChangeListener;
import com.veltadex.reader.view.ReaderBaseView;
import com.veltadex.reader.view.ReaderPageAdapter;
import com.veltadex.reader.view.ReaderPageOnClickListener;
import com.veltadex.reader.view.ReaderPayView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import com.veltadex.utils.Utility;
import com.veltadex.view.ReaderRecyclerView;

import java.util.List;

import unnamed.PageContainerHandler;
import unnamed.PageGestureListener;
import unnamed.PageOnlineListener;
import unnamed.PageScrollListener;
import unnamed.PageTouchListener;
import unnamed.PayResultRunnable;
import unnamed.PayStateRunnable;
import unnamed.ReaderPageState;

public class ReaderPageContainer extends ReaderRecyclerView implements IReaderPageContainer {

    private QRReaderManager readerManager;
    private SelectionOperator selectionOperator;
    private Rect centerTapArea;
    private Rect leftTapArea;
    private ReaderPageContainer.OnTapArea tapAreaListener;
    private Rect rightTapArea;
    /**
     * When false, dispatchTouchEvent swallows every touch. In slide mode smoothScrollToPosition
     * clears it unless a fling started the scroll, and setScrollEnabled or the static setter turns
     * it back on.
     */
    private boolean scrollEnabled;
    private ReaderPageContainer.OnScrollStateChanged scrollStateListener;
    private GestureDetector gestureDetector;

    /**
     * Horizontal positions of the last ACTION_DOWN and ACTION_UP in slide mode, written by
     * recordTouchDownUp. fling compares the two to learn the swipe direction.
     */
    private float downX;
    private float upX;
    private boolean interceptedTouch;
    private int visibleIndex;
    private Handler handler;
    private PageChangeListener pageChangeListener;
    private ReaderPageOnClickListener pageClickListener;
    /**
     * A 30 by 30 pixel square around the last down point in continuous mode. A move that leaves it
     * marks the gesture as a drag, so the following up is not taken as a tap.
     */
    private Rect tapSlopRect;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private int scrollOffset;
    private boolean scrollFlag;
    /**
     * Current continuous mode state. It is replaced through changeState, so each state's exit hook
     * runs before the next state's entry hook.
     */
    private ReaderPageState state;
    /**
     * Set when a slide mode fling starts a page move. While it is set, smoothScrollToPosition
     * leaves touches enabled. The helper classes read and write it through the accessors.
     */
    private boolean flingTriggered;
    private int pendingY;
    private boolean slideCompleted;
    /**
     * Set by completeScroll and reached through the static accessors. Because it is volatile, a
     * write made on one thread is visible to reads on another.
     */
    private volatile boolean scrollPending;
    /**
     * Packed pending scroll: the load type sits in the bits from 24 upward and the target index in
     * the low 24 bits, with 0 meaning nothing is pending. Only setScrollInfo and clearScrollInfo
     * write it.
     */
    private int scrollTarget;
    /**
     * While true, scrollToNextWhenLoaded does nothing, and fling skips its slide logic and passes
     * the velocities through unchanged.
     */
    private boolean isLoadingChapter;
    private boolean touchMoved;

    /**
     * Load types stored in the high bits of scrollTarget and passed as message arguments. 0 means
     * no pending scroll, and completeScroll gives types 3 and 4 their own range rules.
     */
    private final int loadTypeFour = 4;
    private final int loadTypeThree = 3;
    private final int loadTypeTwo = 2;
    private final int loadTypeOne = 1;
    private final int loadTypeNone = 0;
    public boolean scrollRequested = false;
    /**
     * Factor applied to both fling velocities in slide mode, so a 4000 px/s fling becomes 600 px/s
     * and the page step scroll does the real movement.
     */
    private float flingScale;
    /**
     * Set to 0.5 in every constructor; within this class it is read only through
     * accessScaleThreshold.
     */
    private float scaleThreshold;
    /**
     * Down point of the current continuous mode gesture, used by getSwipeDirection and
     * isHorizontalSwipe. Both values stay 0 until the first ACTION_DOWN is intercepted.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * These static accessors and setters give the separate handler, gesture, touch, scroll and
     * runnable classes, which are built with this container, access to its private fields and
     * methods. Each setter returns the value it stored, so a caller can use the assignment inline.
     */
    public static float accessScaleThreshold(ReaderPageContainer container) {
        return container.scaleThreshold;
    }

    public static int accessPendingY(ReaderPageContainer container) {
        return container.pendingY;
    }

    public static int accessSetPendingY(ReaderPageContainer container, int value) {
        container.pendingY = value;
        return value;
    }

    public static Rect accessLeftTapArea(ReaderPageContainer container) {
        return container.leftTapArea;
    }

    public static GestureDetector accessGestureDetector(ReaderPageContainer container) {
        return container.gestureDetector;
    }

    public static QRReaderManager accessReaderManager(ReaderPageContainer container) {
        return container.readerManager;
    }

    public static ReaderPageContainer.OnScrollStateChanged accessScrollStateListener(ReaderPageContainer container) {
        return container.scrollStateListener;
    }

    public static void accessEnsureTapAreas(ReaderPageContainer container) {
        container.ensureTapAreasInstance();
    }

    public static void accessDispatchTapArea(ReaderPageContainer container, int area) {
        container.dispatchTapArea(area);
    }

    public static void accessLoadAndScroll(ReaderPageContainer container, int viewType, int targetIndex) {
        container.loadAndScrollInstance(viewType, targetIndex);
    }

    public static void accessPostPayPageUpdate(ReaderPageContainer container, QRPagePresenter presenter,
                                               ReadOnlineResult result) {
        container.postPayPageUpdate(presenter, result);
    }

    public static boolean accessScrollFlag(ReaderPageContainer container) {
        return container.scrollFlag;
    }

    public static boolean accessSetInterceptedTouch(ReaderPageContainer container, boolean value) {
        container.interceptedTouch = value;
        return value;
    }

    public static int accessVisibleIndex(ReaderPageContainer container) {
        return container.visibleIndex;
    }

    public static int accessSetVisibleIndex(ReaderPageContainer container, int value) {
        container.visibleIndex = value;
        return value;
    }

    public static Rect accessCenterTapArea(ReaderPageContainer container) {
        return container.centerTapArea;
    }

    public static boolean accessFlingTriggered(ReaderPageContainer container) {
        return container.flingTriggered;
    }

    public static boolean accessSetFlingTriggered(ReaderPageContainer container, boolean value) {
        container.flingTriggered = value;
        return value;
    }

    public static int accessScrollOffset(ReaderPageContainer container) {
        return container.scrollOffset;
    }

    public static int accessSetScrollOffset(ReaderPageContainer container, int value) {
        container.scrollOffset = value;
        return value;
    }

    public static Rect accessRightTapArea(ReaderPageContainer container) {
        return container.rightTapArea;
    }

    public static boolean accessSlideCompleted(ReaderPageContainer container) {
        return container.slideCompleted;
    }

    public static boolean accessSetScrollFlag(ReaderPageContainer container, boolean value) {
        container.scrollFlag = value;
        return value;
    }

    public static boolean accessScrollPending(ReaderPageContainer container) {
        return container.scrollPending;
    }

    public static boolean accessSetScrollEnabled(ReaderPageContainer container, boolean value) {
        container.scrollEnabled = value;
        return value;
    }

    public static boolean accessInterceptedTouch(ReaderPageContainer container) {
        return container.interceptedTouch;
    }

    public static boolean accessSetScrollPending(ReaderPageContainer container, boolean value) {
        container.scrollPending = value;
        return value;
    }

    public static boolean accessSetSlideCompleted(ReaderPageContainer container, boolean value) {
        container.slideCompleted = value;
        return value;
    }

    /**
     * All three constructors set the same defaults, create the handler bound to this view and then
     * call initView. A field added here therefore has to be set in each of them.
     */
    public ReaderPageContainer(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollEnabled = true;
        this.state = ContainerState.INIT;
        this.flingScale = 0.15F;
        this.scaleThreshold = 0.5F;
        this.touchDownY = 0.0F;
        this.touchDownX = 0.0F;
        this.handler = new PageContainerHandler(this);
        initView();
    }

    public ReaderPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollEnabled = true;
        this.state = ContainerState.INIT;
        this.flingScale = 0.15F;
        this.scaleThreshold = 0.5F;
        this.touchDownY = 0.0F;
        this.touchDownX = 0.0F;
        this.handler = new PageContainerHandler(this);
        initView();
    }

    public void setIsLoadingChapter(boolean flag) {
        this.isLoadingChapter = flag;
    }

    public ReaderPageContainer(Context context) {
        super(context);
        this.scrollEnabled = true;
        this.state = ContainerState.INIT;
        this.flingScale = 0.15F;
        this.scaleThreshold = 0.5F;
        this.touchDownY = 0.0F;
        this.touchDownX = 0.0F;
        this.handler = new PageContainerHandler(this);
        initView();
    }

    /**
     * Forwards opType to the view of the first visible page. The cast assumes every item view is a
     * ReaderBaseView, and nothing happens when that position has no attached view.
     */
    public void dispatchToCurrentPage(int opType) {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int index = getCurrentIndex();
        View view = lm.findViewByPosition(index);
        if (view != null) {
            ((ReaderBaseView) view).onPageChanged(opType);
        }
    }

    /**
     * Removes the badge only when the current first visible item is a pay page view. Any other
     * page view is left untouched.
     */
    public void refreshPayView() {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        View view = lm.findViewByPosition(getCurrentIndex());
        if (view instanceof ReaderPayView) {
            ReaderPayView payView = (ReaderPayView) view;
            payView.removeBadgeView();
        }
    }

    /**
     * Runs from every constructor, so the gesture detector, the touch listener and the scroll
     * state listener exist before any touch arrives. Clearing willNotDraw lets this view's own
     * draw pass run.
     */
    public void initView() {
        Log.e("ReaderPageContainer", "init");
        setWillNotDraw(false);
        setNestedScrollingEnabled(false);
        initGestureDetector();
        initScrollListener();
        this.selectionOperator = new SelectionOperator(this);
        this.getItemAnimator().b(0L);
        this.getItemAnimator().a(0L);
    }

    public ReaderPageState getState() {
        return this.state;
    }

    public void setTapAreaListener(ReaderPageContainer.OnTapArea listener) {
        this.tapAreaListener = listener;
    }

    public void setScrollStateListener(ReaderPageContainer.OnScrollStateChanged listener) {
        this.scrollStateListener = listener;
    }

    /**
     * Both the gesture listener and the touch listener receive this container, and they act on its
     * state through the static accessors.
     */
    public void initGestureDetector() {
        this.gestureListener = new PageGestureListener(this);
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        this.setOnTouchListener(new PageTouchListener(this));
    }

    /**
     * Builds the areas only while all three are null. The first call comes from touch
     * interception, after layout has given the view a real width and height. recomputeTapAreas
     * rebuilds the areas unconditionally.
     */
    private void ensureTapAreasInstance() {
        if (this.leftTapArea == null && this.centerTapArea == null && this.rightTapArea == null)
            computeTapAreas();
    }

    /**
     * Slide mode splits the width into vertical thirds; for example, width 1080 gives 0-360,
     * 360-720 and 720-1080. Scroll mode splits the height into horizontal bands instead, so "left"
     * is the top band and "right" the bottom band. Bounds are in the view's own coordinates,
     * matching the touch points.
     */
    private void computeTapAreas() {
        if (isSinglePageMode()) {
            this.leftTapArea = new Rect(0, 0, this.getWidth() / 3, this.getHeight());
            this.centerTapArea = new Rect(this.getWidth() / 3, 0, this.getWidth() - this.getWidth() / 3, this.getHeight());
            this.rightTapArea = new Rect(this.getWidth() - this.getWidth() / 3, 0, this.getWidth(), this.getHeight());
        } else {
            this.leftTapArea = new Rect(0, 0, this.getWidth(), this.getHeight() / 3);
            this.centerTapArea = new Rect(0, this.getHeight() / 3, this.getWidth(), this.getHeight() - this.getHeight() / 3);
            this.rightTapArea = new Rect(0, this.getHeight() - this.getHeight() / 3, this.getWidth(), this.getHeight());
        }
    }

    private void dispatchTapArea(int index) {
        if (this.tapAreaListener != null) {
            this.tapAreaListener.onTapArea(index);
        }
    }

    /**
     * Installs the default PageScrollListener. A later setScrollStateListener call replaces it,
     * and the page loading and chapter end callbacks go with it.
     */
    public void initScrollListener() {
        this.setScrollStateListener(new PageScrollListener(this));
    }

    /**
     * Receives the old and new first visible positions, and both must be inside the adapter or the
     * call is ignored. Moving forward reports the page that was entered. Moving back loads the
     * previous chapter when the adapter marks the old position as needing it, and otherwise
     * settles a change between page types.
     */
    public void onFirstVisibleItemChanged(int newPos, int oldPos) {
        if (newPos >= 0 && newPos < this.getAdapter().getItemCount() && oldPos >= 0 && oldPos < this.getAdapter().getItemCount()) {
            Log.e("NewSlideLogic", "onFirstVisibleItemPosChanged old: " + oldPos + ", new:" + newPos);
            if (newPos > oldPos) {
                Log.error("RCV", "view " + newPos + " at top, view " + oldPos + " is hidden");
                if (this.scrollStateListener != null) {
                    this.scrollStateListener.onPageEntered(this, newPos);
                }
            }

            if (newPos < oldPos) {
                Log.error("RCV", "view " + newPos + " comes from top");
                if (this.needsLoadAt(oldPos)) {
                    this.handlePageReturn(oldPos);
                } else {
                    this.handleSlideChange(newPos, oldPos);
                }
            }
        }
    }

    /**
     * Mirror of the first visible case for the bottom edge. A lower last position reports the page
     * that was left. A higher one reports the entered page in continuous mode, then either loads
     * the next chapter when the old last page ends its chapter or settles a page type change.
     */
    public void onLastVisibleItemChanged(final int newPos, final int oldPos) {
        if (newPos >= 0 && oldPos >= 0 && newPos < this.getAdapter().getItemCount() && oldPos < this.getAdapter().getItemCount()) {
            Log.e("NewSlideLogic", "onLastVisibleItemPosChanged old: " + oldPos + ", new:" + newPos);
            if (newPos < oldPos) {
                Log.error("RCV", "view " + newPos + " at bottom, view " + oldPos + " is hidden");
                if (this.scrollStateListener != null) {
                    this.scrollStateListener.onPageLeft(this, newPos);
                }
            }

            if (newPos > oldPos) {
                Log.error("RCV", "view " + newPos + " comes from bottom");
                if (!this.isSinglePageMode() && this.scrollStateListener != null) {
                    this.scrollStateListener.onPageEntered(this, newPos);
                }
                if (this.isLastPageOfChapter(oldPos)) {
                    Log.e("SlideLogic", "onLastVisibleItemChanged call scrollToNextWhenLoaded");
                    this.scrollToNextWhenLoaded(newPos);
                } else {
                    this.handleSlideChange(newPos, oldPos);
                }
            }
        }
    }

    /**
     * Delegates to the adapter's previous chapter test for that position.
     */
    public boolean needsLoadAt(int position) {
        ReaderPageAdapter adapter = (ReaderPageAdapter) this.getAdapter();
        return adapter.needPreviousChapter(position);
    }

    /**
     * True when the adapter reports that this position needs the next chapter loaded.
     */
    public boolean isLastPageOfChapter(int position) {
        ReaderPageAdapter adapter = (ReaderPageAdapter) this.getAdapter();
        return adapter.needNextChapter(position);
    }

    /**
     * Loads the chapter before pos and aims the scroll at its last page, with a default target of
     * pos - 1, clamped to 0. onPageLoading must add the pages before it returns, because the item
     * count is read again right after it. If the count grew, the loop counts the items before the
     * first page whose chapter id matches pos's old one. Example: chapter 7 at index 0, with 12
     * pages of chapter 6 prepended, gives a count of 12 and a target of 11. If nothing was added,
     * the pending scroll is dropped.
     */
    private void handlePageReturn(int pos) {
        boolean found = false;

        int target = pos - 1 <= 0 ? 0 : pos - 1;
        setScrollInfo(loadTypeOne, target);

        int size = this.getAdapter().getItemCount();
        int pageId = this.getPageId(pos);
        int curPageType = this.getPageType(pos);

        // need load
        if (scrollStateListener != null) {
            scrollStateListener.onPageLoading(this);
        }

        int newSize = this.getAdapter().getItemCount();
        if (newSize > size) {
            int loadedPageCount = 0;
            for (int i = 0; i < newSize; i++) {
                if (this.getPageId(i) == pageId) {
                    found = true;
                    break;
                }
                loadedPageCount++;
            }

            // When the chapter id is not found, the count equals newSize, so the target can still
            // move only if the last item's page type differs. View type 1 at the new target keeps
            // load type 1; any other view type switches to type 2.
            if (found || loadedPageCount - 1 >= 0
                    && curPageType != this.getPageType(loadedPageCount - 1)) {
                int targetVisibleIndex = loadedPageCount - 1 >= 0 ? loadedPageCount - 1 : 0;
                int optype = this.getPageType(targetVisibleIndex) == 1 ? 1 : 0;
                this.setScrollInfo(optype != 0 ? loadTypeOne : loadTypeTwo, targetVisibleIndex);
            }

            completeScroll();
        } else {
            this.clearScrollInfo();
        }
    }

    /**
     * Targets pos + 1, which may not exist yet. The index is checked against the item count only
     * in completeScroll, after onChapterEndReached has run, so pages that callback adds make the
     * target valid. Nothing happens while a chapter load is flagged.
     */
    private void scrollToNextWhenLoaded(int pos) {
        if (isLoadingChapter) {
            Log.e("SlideLogic", "scrollToNextWhenLoaded,isLoadingChapter,return");
        } else {
            this.setScrollInfo(loadTypeOne, pos + 1);
            Log.error("RCv", "scroll to tail item2, total count " + this.getAdapter().getItemCount() + ",last item " + pos);
            if (scrollStateListener != null) {
                scrollStateListener.onChapterEndReached(this);
            }
            this.completeScroll();
        }
    }

    /**
     * Acts only when isDifferentPageType holds, and that requires continuous mode. The new
     * position then becomes a type 1 target and goes through completeScroll.
     */
    void handleSlideChange(int newPos, int oldPos) {
        if (this.isDifferentPageType(newPos, oldPos)) {
            if (isSinglePageMode()) {
                smoothScrollToPosition(newPos);
            } else {
                this.setScrollInfo(loadTypeOne, newPos);
            }
            this.completeScroll();
        }
    }

    /**
     * Decodes scrollTarget and posts message 1 with the index as arg1 and the type as arg2,
     * delayed 1 ms so the handler runs it later instead of inline. Example: type 1 with target 5
     * packs to 16777221; shifting right by 24 gives 1, and XOR with 1 << 24 gives back 5. The
     * message is sent when the index is inside the adapter, for any type 3, or for type 4 with a
     * positive index. The target is always cleared and slideCompleted set, even when no message is
     * sent.
     */
    void completeScroll() {
        this.scrollPending = true;
        int preTargetPos = this.scrollTarget >> 24;
        if (preTargetPos != 0) {
            int target = this.scrollTarget ^ preTargetPos << 24;
            if (target >= 0 && target < this.getAdapter().getItemCount()
                    || preTargetPos == loadTypeThree
                    || (preTargetPos == loadTypeFour && target > 0)) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1, target, preTargetPos), 1L);
            }
        }

        this.clearScrollInfo();
        this.slideCompleted = true;
    }

    /**
     * Type 0 stores 0, the same value as no pending scroll. The target has to fit in 24 bits, or
     * it spills into the type bits.
     */
    private void setScrollInfo(int type, int target) {
        Log.e("RCV", "set scroll info,target = " + target);
        this.scrollTarget = type != 0 ? type << 24 | target : 0;
    }

    private void clearScrollInfo() {
        this.scrollTarget = 0;
    }

    /**
     * Always false in slide mode or for positions out of range. Otherwise it is true when the two
     * view types differ, or when both are type 1, so two adjacent type 1 pages also count as a
     * change.
     */
    protected boolean isDifferentPageType(int newPos, int oldPos) {
        boolean res = false;
        if (!this.isSinglePageMode() && newPos >= 0 && oldPos >= 0
                && newPos < this.getAdapter().getItemCount() && oldPos < this.getAdapter().getItemCount()) {
            RecyclerView.Adapter adapter = this.getAdapter();
            res = adapter.getItemViewType(newPos) != adapter.getItemViewType(oldPos)
                    || adapter.getItemViewType(newPos) == 1 && adapter.getItemViewType(oldPos) == 1;
        }

        return res;
    }

    /**
     * Type 1 loads backward through handlePageReturn and type 2 loads forward through
     * scrollToNextWhenLoaded, with targetIndex as the page at the edge. Any other type loads
     * nothing. scrollRequested is set in every case.
     */
    private void loadAndScrollInstance(int viewType, int targetIndex) {
        if (viewType == loadTypeOne) {
            handlePageReturn(targetIndex);
        } else if (viewType == loadTypeTwo) {
            Log.e("SlideLogic", "loadAndScroll call scrollToNextWhenLoaded");
            this.scrollToNextWhenLoaded(targetIndex);
        }

        this.scrollRequested = true;
    }

    /**
     * Chooses the state from the completely visible items. Two equal indexes give ONLY_ONE with no
     * arguments, and a single valid index gives ONLY_ONE with that index. Two different indexes
     * give TWO with both of them, and none at all gives MORE_ITEMS with the partly visible range.
     * The entry arguments take effect only when the state actually changes.
     */
    public ReaderPageState resolveState() {
        LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
        int firstVisibleItemPos = lm.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPos = lm.findLastCompletelyVisibleItemPosition();
        if (firstVisibleItemPos >= 0 && lastVisibleItemPos >= 0) {
            if (firstVisibleItemPos == lastVisibleItemPos) {
                changeState(this, ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM);
                state = ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM;
            } else {
                changeState(this, ContainerState.TWO_COMPLETE_VISIBLE_ITEM, firstVisibleItemPos, lastVisibleItemPos);
                state = ContainerState.TWO_COMPLETE_VISIBLE_ITEM;
            }
        } else {
            if (firstVisibleItemPos < 0 && lastVisibleItemPos < 0) {
                changeState(this, ContainerState.MORE_ITEMS_NO_COMPLETE_VISIBLE, lm.findFirstVisibleItemPosition(),
                        lm.findLastVisibleItemPosition());
                state = ContainerState.MORE_ITEMS_NO_COMPLETE_VISIBLE;
            } else {
                changeState(this, ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM, firstVisibleItemPos >= 0 ? firstVisibleItemPos : lastVisibleItemPos);
                state = ContainerState.ONLY_ONE_COMPLETE_VISIBLE_ITEM;
            }
        }

        return state;
    }

    /**
     * Runs the old state's exit hook, then the new state's entry hook with the given arguments. It
     * does nothing when the state is unchanged, so repeating the same state never enters it again.
     */
    void changeState(ReaderPageContainer container, ReaderPageState nextState, Object... objects) {
        if (state != nextState) {
            state.onExitState(container);
            state = nextState;
            state.onEnterState(container, objects);
        }

    }

    /**
     * Action 1 is ACTION_UP and 2 is ACTION_MOVE. An up with no move outside tapSlopRect goes to
     * the state as tap 0 for the left or top area and tap 2 for the right or bottom one; a tap in
     * the center area is not forwarded here. touchMoved is reset on every up, so the next gesture
     * starts clean.
     */
    private void handleTouchTap(MotionEvent event) {
        if (event.getAction() == 1) {
            if (!this.touchMoved) {
                if (this.leftTapArea.contains((int) event.getX(), (int) event.getY())) {
                    this.state.processTap(this, 0);
                } else if (this.rightTapArea.contains((int) event.getX(), (int) event.getY())) {
                    this.state.processTap(this, 2);
                }
            }

            this.touchMoved = false;
        } else if (event.getAction() == 2 && this.tapSlopRect != null && !this.tapSlopRect.contains((int) event.getX(), (int) event.getY())) {
            this.touchMoved = true;
        }

    }

    /**
     * Returns 0 when the finger has moved up more than 5 px from the down point, 1 when it has
     * moved down more than 5 px, and -1 otherwise. Example: a down at y 100 and a point at y 90
     * gives 0.
     */
    public int getSwipeDirection(MotionEvent event) {
        return (double) (this.touchDownY - event.getY()) > 5.0D ? 0 : ((double) (event.getY() - this.touchDownY) > 5.0D ? 1 : -1);
    }

    /**
     * Integer division truncates dy / dx before the comparison, so the result is true only when
     * the vertical distance is at least twice the horizontal one. Example: dx 10 with dy 25 gives
     * 2 and true, while dy 15 gives 1 and false. A zero distance on either axis gives false.
     */
    public boolean isHorizontalSwipe(int x, int y) {
        int dy = Math.abs(y - (int) this.touchDownY);
        int dx = Math.abs(x - (int) this.touchDownX);
        return dx != 0 && dy != 0 && (double) (dy / dx) > 1.0D;
    }

    /**
     * Jumps to page innerOffset of the chapter, counting from 1, with values below 1 raised to 1.
     * The loop stops at the first presenter of the chapter; when none matches, i equals the list
     * size, the index falls outside the list and nothing scrolls. Example: a chapter starting at
     * index 4 with innerOffset 3 gives index 6.
     */
    @Override
    public void setPageAndOffset(int chapterId, int innerOffset) {
        if (innerOffset <= 0) {
            innerOffset = 1;
        }

        if (this.getAdapter() instanceof ReaderPageAdapter) {
            List presenterList = ((ReaderPageAdapter) this.getAdapter()).getPresenterList();

            QRPagePresenter presenter;
            int i;
            for (i = 0; i < presenterList.size(); ++i) {
                presenter = (QRPagePresenter) presenterList.get(i);
                if (presenter != null && presenter.getChapterId() == chapterId) {
                    break;
                }
            }
            int index = i + innerOffset - 1;
            if (index >= 0 && index < presenterList.size()) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                lm.scrollToPositionWithOffset(index, 0);
            }

            if (!this.isSinglePageMode()) {
                this.resolveState();
            }
        }

    }

    /**
     * Scrolls to the chapter's presenter and shows a toast with its chapter id. The loop keeps the
     * last matching index and leaves 0 when no presenter matches. In slide mode a pay page is
     * reached with a smooth scroll and any other page with a jump.
     */
    @Override
    public void setPageMode(int chapterId) {
        if (this.getAdapter() instanceof ReaderPageAdapter) {
            List presenterList = ((ReaderPageAdapter) this.getAdapter()).getPresenterListView();

            QRPagePresenter presenter;
            int index;
            int i;
            for (i = 0, index = 0; i < presenterList.size(); ++i) {
                presenter = (QRPagePresenter) presenterList.get(i);
                if (presenter != null && presenter.getChapterId() == chapterId) {
                    index = i;
                }
            }

            if (index >= 0 && index < presenterList.size()) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                // The offset ends the page at the bottom of the padded area when its view is as
                // tall as the presenter's real height. Example: height 2000, paddings totaling 100
                // and a page of 1500 give an offset of 400.
                int offsetHeight = this.getHeight() - this.getBottomOffset() - this.getPresenterHeight(index);
                if (this.isSinglePageMode()) {
                    if(readerManager.getReaderPage().isPayPresenterWithPosition(index))
                    {
                        this.smoothScrollToPosition(index);
                    }else {
                        this.scrollToPosition(index);
                    }
                } else {
                    lm.scrollToPositionWithOffset(index, offsetHeight);
                }
                ContainerState.showToast(this.getContext(), "\u8fdb\u5165\u7b2c" + this.getPageId(index) + "\u7ae0");
            }

            if (!this.isSinglePageMode()) {
                this.resolveState();
            }
        }

    }

    /**
     * Finds the page for a time inside a chapter. The adapter gives a page number counted from 1,
     * which is added to the chapter's first index as in setPageAndOffset. For a text page the
     * presenter's offset for that time is negated, shifting the item up so that point reaches the
     * top; other presenters use offset 0. Slide mode jumps without any offset.
     */
    @Override
    public void setPageTimestamp(int chapterId, long time) {
        if (this.getAdapter() instanceof ReaderPageAdapter) {
            ReaderPageAdapter adapter = (ReaderPageAdapter) this.getAdapter();
            int page = adapter.getPageIndexAt(chapterId, time);
            int offsetHeight = 0;
            List presenterList = adapter.getPresenterListView();

            QRPagePresenter presenter;
            int i;
            for (i = 0; i < presenterList.size(); ++i) {
                presenter = (QRPagePresenter) presenterList.get(i);
                if (presenter != null && presenter.getChapterId() == chapterId) {
                    break;
                }
            }

            int index = i + page - 1;
            if (index >= 0 && index < presenterList.size()) {
                presenter = (QRPagePresenter) presenterList.get(index);
                if (presenter instanceof QRTextPageBasePresenter) {
                    offsetHeight = ((QRTextPageBasePresenter) presenter).getPositionOffset(time);
                }

                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                if (this.isSinglePageMode()) {
                    this.scrollToPosition(index);
                } else {
                    lm.scrollToPositionWithOffset(index, -offsetHeight);
                }
            }

        }
    }

    public void attachActivity(Activity activity) {
        if (this.selectionOperator != null) {
            this.selectionOperator.attachToActivity(activity);
        }

    }

    @Override
    public void setViewBackgroundDrawable(Drawable drawable) {
        this.setBackgroundDrawable(drawable);
    }

    /**
     * Returns the total vertical padding, top plus bottom, not only the bottom padding.
     * setPageMode subtracts it from the height.
     */
    @Override
    public int getBottomOffset() {
        return this.getPaddingTop() + this.getPaddingBottom();
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public PageChangeListener getPageChangeListener() {
        return this.pageChangeListener;
    }

    public void setReaderPageOnClickListener(ReaderPageOnClickListener onClickListener) {
        this.pageClickListener = onClickListener;
    }

    public void onLayoutDone() {
    }

    /**
     * Visible height in pixels of an attached page, or 0 when the position is out of range or has
     * no view. In slide mode 40 dp are removed at the top and again at the bottom. In continuous
     * mode on API 21 and lower, a page that is not completely visible loses the top padding when
     * it is the first visible page and the bottom padding when it is the last.
     */
    public int getPageVisibleHeight(int pos) {
        if (pos >= 0 && pos < this.getAdapter().getItemCount()) {
            LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
            View targetView = lm.findViewByPosition(pos);
            if (targetView != null) {
                Rect localVisibleRect = new Rect();
                targetView.getLocalVisibleRect(localVisibleRect);
                int h = localVisibleRect.height();
                if (this.isSinglePageMode()) {
                    return h - Utility.dipToPx(this.getContext(), 40.0f) * 2;
                } else {
                    if (lm.findFirstCompletelyVisibleItemPosition() != pos && lm.findLastCompletelyVisibleItemPosition() != pos) {
                        int paddingTop = this.getPaddingTop();
                        int paddingBottom = this.getPaddingBottom();
                        Log.error("RCV", "pos = " + pos + ",local visible rect:" + localVisibleRect.toString() + ",padding top=" + paddingTop
                                + ",padding bottom=" + paddingBottom);
                        boolean needMinusHalf = Build.VERSION.SDK_INT <= 21;
                        if (pos == lm.findFirstVisibleItemPosition()) {
                            return needMinusHalf ? h - paddingTop : h;
                        }
                        if (pos == lm.findLastVisibleItemPosition()) {
                            return needMinusHalf ? h - paddingBottom : h;
                        }
                    }

                    return h;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Maps a content y offset to the visible page that contains it by adding visible heights from
     * the first visible page. Example: with heights 300 and 800 and top 500, the sum first reaches
     * 300 and then 1100, so the second page is returned. It returns -1 when no sum passes top or a
     * position is missing. In slide mode, or when only one page is visible, it returns the first
     * visible position.
     */
    public int findPageAtOffset(int top) {
        int cur = this.getFirstVisiblePosition();
        if (!this.isSinglePageMode()) {
            int last = this.getLastVisiblePosition();
            if (cur != last) {
                if (cur == -1 || last == -1) {
                    return -1;
                }

                for (int y = 0; cur <= last; ++cur) {
                    y += this.getPageVisibleHeight(cur);
                    if (y > top) {
                        return cur;
                    }
                }

                return -1;
            }
        }

        return cur;
    }

    /**
     * Uses the presenter's real height, not the height of the attached view. It returns 0 when the
     * position is out of range or the presenter is null.
     */
    public int getPresenterHeight(int pos) {
        if (pos >= 0 && pos < this.getAdapter().getItemCount()) {
            QRPagePresenter presenter = this.getPresenter(pos);
            return presenter != null ? presenter.getRealHeight() : 0;
        } else {
            return 0;
        }
    }

    /**
     * Measured height of the attached view. It is also 0 for pages whose view is not attached.
     */
    public int getPageViewHeight(int pos) {
        if (pos >= 0 && pos < this.getAdapter().getItemCount()) {
            LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
            View view = lm.findViewByPosition(pos);
            return view != null ? view.getHeight() : 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns the page's chapter id, not its position, and -1 for an out of range index or a null
     * presenter.
     */
    public int getPageId(int index) {
        QRPagePresenter presenter = this.getPresenter(index);
        return presenter != null ? presenter.getChapterId() : -1;
    }

    public int getPageType(int index) {
        return this.getAdapter().getItemViewType(index);
    }

    /**
     * Reads from getPresenterList after a bounds check against the adapter count, whereas
     * getPresenterAt reads getPresenterListView.
     */
    public QRPagePresenter getPresenter(int index) {
        return index >= 0 && index < this.getAdapter().getItemCount() ? (QRPagePresenter) ((ReaderPageAdapter) this.getAdapter()).getPresenterList()
                .get(index) : null;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public void scrollToPosition(int position) {
        android.util.Log.d("ReaderPageContainer", "scrollToPosition: " + position);
        super.scrollToPosition(position);
    }

    /**
     * In slide mode, a smooth scroll that no fling started turns scrolling off. dispatchTouchEvent
     * then drops touches until setScrollEnabled(true) or the static setter runs.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        android.util.Log.d("ReaderPageContainer", "smoothScrollToPosition: " + position);
        if (isSinglePageMode() && !flingTriggered) {
            scrollEnabled = false;
        }
        super.smoothScrollToPosition(position);
    }

    /**
     * A running selection consumes every event before RecyclerView sees it. Slide mode only
     * records the down and up x for fling. Continuous mode checks for a tap, refreshes the state
     * and lets the state react, all before normal scrolling handles the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.selectionOperator.isSelectionRunning()) {
            return true;
        } else {
            if (this.isSinglePageMode()) {
                this.recordTouchDownUp(event);
            } else {
                this.handleTouchTap(event);
                ReaderPageState state = this.resolveState();
                state.processMotionEvent(this, event);
            }

            return super.onTouchEvent(event);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        Log.e("SlideLogic", "setScrollEnabled=" + enabled);
        this.scrollEnabled = enabled;
    }

    /**
     * An active selection gesture is intercepted so that it reaches onTouchEvent. On ACTION_DOWN
     * in continuous mode, the down point is stored, the 15 px slop square is built around it and
     * the state is refreshed, all before RecyclerView decides on interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (selectionOperator.isSelectionActive(event)) {
            return true;
        } else {
            android.util.Log.d("ReaderPageContainer", "onInterceptTouchEvent event: " + event.getAction());
            this.ensureTapAreasInstance();
            if (!this.isSinglePageMode() && event.getAction() == 0) {
                this.touchDownY = event.getY();
                this.touchDownX = event.getX();
                this.tapSlopRect = new Rect((int) event.getX() - 15, (int) event.getY() - 15, (int) event.getX() + 15, (int) event.getY() + 15);
                this.resolveState();
            }

            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Returning true without calling super consumes the event, so while scrolling is disabled
     * neither this view nor its children see any touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!scrollEnabled) {
            return true;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    /**
     * Converts the raw coordinates into content coordinates and reports click type 1 only when the
     * tap hits a text page's tail. The return value says whether the tap was consumed, even when
     * no click listener is set.
     */
    public boolean handleTapAt(float xRaw, float yRaw) {
        int x = (int) toScreenX(xRaw);
        int y = (int) toContentY(yRaw);

        if (isTapOnTextPage(x, y)) {
            if (pageClickListener != null) {
                pageClickListener.onPageClick(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Finds the page under y and keeps only view type 0. It converts y into that page's own
     * coordinates with computeOffsetBefore and asks the text presenter's hitTestTail. Every other
     * case returns false.
     */
    public boolean isTapOnTextPage(int x, int y) {
        int index = findPageAtOffset(y);
        if (index != -1 && getPageType(index) == 0) {
            float tempDest = computeOffsetBefore((float) y, index);
            QRPagePresenter pagePresenter = getPresenterAt(index);
            if (pagePresenter instanceof QRTextPageBasePresenter) {
                return ((QRTextPageBasePresenter) pagePresenter).hitTestTail(
                        x,
                        (int) tempDest
                );
            }
        }
        return false;
    }

    public float toScreenX(float rawX) {
        return rawX;
    }

    /**
     * Removes the top padding, so y is measured from the start of the content area, the origin
     * findPageAtOffset adds heights from.
     */
    public float toContentY(float rawY) {
        return rawY - getPaddingTop();
    }

    /**
     * In slide mode, when no chapter is loading, the swipe distance picks the path. A rightward
     * swipe of more than 10 px on page 0, or a leftward one on the last page, sends load message 4
     * with arg1 set to 1 or 2, the codes loadAndScrollInstance handles, and flings at full speed.
     * Otherwise both velocities are scaled by flingScale, and an accepted fling steps one page,
     * forward for a positive x velocity. Continuous mode flings normally.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        Log.e("SlideLogic", "fling,is loading chapter:" + isLoadingChapter);
        boolean ret;
        if (isSinglePageMode() && !isLoadingChapter) {
            if (upX - downX > 10) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                int lastPosition = lm.findLastCompletelyVisibleItemPosition();
                if (lastPosition == 0) {
                    Log.e("SlideLogic", "fling,fire MSG_NEED_LOAD_DATA1");
                    // arg2 carries the edge position, which is always 0 on this path.
                    sendLoadMessage(false, loadTypeFour, 1, lastPosition, null);
                    flingTriggered = true;
                    ret = super.fling(velocityX, velocityY);
                    return ret;
                }
            } else if (upX - downX < -10) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                int firstPosition = lm.findFirstCompletelyVisibleItemPosition();
                if (firstPosition == this.getAdapter().getItemCount() - 1) {
                    Log.e("SlideLogic", "fling,fire MSG_NEED_LOAD_DATA2");
                    sendLoadMessage(false, loadTypeFour, 2, firstPosition, null);
                    flingTriggered = true;
                    ret = super.fling(velocityX, velocityY);
                    return ret;
                }
            }

            ret = super.fling((int) ((float) velocityX * flingScale),
                    (int) ((float) velocityY * flingScale));

            if (ret) {
                flingTriggered = true;
                if (velocityX > 0) {
                    slideNextPage();
                } else {
                    slidePrevPage();
                }
            }

        } else {
            ret = super.fling(velocityX, velocityY);
        }

        return ret;
    }

    @Override
    public void scrollBy(int dx, int dy) {
        android.util.Log.d("ReaderPageContainer", "scrollBy: " + dx);
        super.scrollBy(dx, dy);
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        android.util.Log.d("ReaderPageContainer", "smoothScrollBy: " + dx);
        super.smoothScrollBy(dx, dy);
    }

    /**
     * Turns a y in view coordinates into a y inside page destIndex. On the first visible page the
     * hidden top part is added: height 1000 with 400 visible turns y 300 into 900. On later pages
     * the visible heights of the pages above are subtracted, so y 700 on the next page becomes
     * 300. Slide mode returns y unchanged.
     */
    public float computeOffsetBefore(float destYInView, int destIndex) {
        if (!isSinglePageMode()) {
            int first = getFirstVisiblePosition();
            if (destIndex == first) {
                int height = getPageViewHeight(destIndex);
                destYInView = destYInView + height - getPageVisibleHeight(destIndex);
            } else {
                while ((first <= destIndex) && (destIndex != first)) {
                    int offset = getPageVisibleHeight(first);
                    destYInView -= offset;
                    first++;
                }
            }
        }
        return destYInView;
    }

    /**
     * Inverse of computeOffsetBefore. Page y 900 on that same first page gives 400 - (1000 - 900)
     * = 300, and for later pages the visible heights above are added back.
     */
    public float computeOffsetAfter(float destYInView, int destIndex) {
        if (!isSinglePageMode()) {
            int first = getFirstVisiblePosition();
            if (destIndex == first) {
                int height = getPageViewHeight(destIndex);
                destYInView = getPageVisibleHeight(destIndex) - (height - destYInView);
            } else {
                while ((first < getAdapter().getItemCount()) && (destIndex != first)) {
                    int offset = getPageVisibleHeight(first);
                    destYInView += offset;
                    first++;
                }
            }
        }
        return destYInView;
    }

    /**
     * Invalidates each attached view from the first to the last visible position, skipping
     * positions without a view.
     */
    public void invalidateVisibleViews() {
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            View view = ((LinearLayoutManager) getLayoutManager()).findViewByPosition(i);
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Returns -1 when the layout manager is not a LinearLayoutManager, the same value
     * LinearLayoutManager gives when no item is visible.
     */
    public int getFirstVisiblePosition() {
        return this.getLayoutManager() instanceof LinearLayoutManager ? ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition() : -1;
    }

    public int getLastVisiblePosition() {
        return this.getLayoutManager() instanceof LinearLayoutManager ? ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition() : -1;
    }

    /**
     * Reads getPresenterListView, returning null for positions past its end or for another adapter
     * type.
     */
    public QRPagePresenter getPresenterAt(int position) {
        if (this.getAdapter() instanceof ReaderPageAdapter) {
            ReaderPageAdapter adapter = (ReaderPageAdapter) this.getAdapter();
            return position >= adapter.getPresenterListView().size() ? null : (QRPagePresenter) adapter.getPresenterListView()
                    .get(position);
        } else {
            return null;
        }
    }

    /**
     * Only non-automatic loads reach the handler. The message carries type as what, viewType as
     * arg1 and position as arg2, and is sent without the delay completeScroll uses.
     */
    void sendLoadMessage(boolean autoLoad, int type, int viewType, int position, Object obj) {
        if (!autoLoad) {
            this.handler.sendMessage(this.handler.obtainMessage(type, viewType, position, obj));
        }

    }

    public void setManager(QRReaderManager manager) {
        this.readerManager = manager;
    }

    public QRReaderManager getManager() {
        return this.readerManager;
    }

    @Override
    public SelectionOperator getSelectionOperator() {
        return this.selectionOperator;
    }

    public void recomputeTapAreas() {
        this.computeTapAreas();
    }

    /**
     * The current page is the first position with any visible part, not the first completely
     * visible one. The pay page helpers below all act on this view.
     */
    public int getCurrentIndex() {
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Reads the manager given to setManager. Touch, layout and navigation paths call this, so the
     * manager must be set before any of them run.
     */
    public boolean isSinglePageMode() {
        return this.readerManager.isSlideMode();
    }

    /**
     * Refreshes the badge visibility only in slide mode, and only when the first visible view is a
     * ReaderBaseView.
     */
    public void refreshCurrentView() {
        if (this.isSinglePageMode()) {
            int index = this.getCurrentIndex();
            if (index >= 0) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                View view = lm.findViewByPosition(index);
                if (view instanceof ReaderBaseView) {
                    if (!isSinglePageMode()) {
                        ((ReaderBaseView) view).setBadgeShown(false);
                    } else {
                        ((ReaderBaseView) view).refreshBadgeVisibility();
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the badge only in slide mode, and only when the first visible view is a
     * ReaderBaseView.
     */
    public void setCurrentViewDisplay(boolean shown) {
        if (this.isSinglePageMode()) {
            int index = this.getCurrentIndex();
            if (index >= 0) {
                LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
                View view = lm.findViewByPosition(index);
                if (view instanceof ReaderBaseView) {
                    ((ReaderBaseView) view).setBadgeShown(shown);
                }
            }
        }
    }

    /**
     * Takes the first visible position as the current page. On the last loaded item it asks for
     * the next chapter instead of scrolling; otherwise it smooth scrolls one item forward.
     */
    public void slideNextPage() {
        int index = this.getFirstVisiblePosition();
        if (index == this.getAdapter().getItemCount() - 1) {
            Log.e("SlideLogic", "slideNextPage call scrollToNextWhenLoaded");
            this.scrollToNextWhenLoaded(index);
        } else {
            this.smoothScrollSafe(index + 1);
        }

    }

    /**
     * Takes the last visible position as the current page. On item 0 the previous chapter loads
     * through handlePageReturn, and at a chapter edge requestPreviousChapter reloads around the
     * page. Only when neither applies does it smooth scroll one item back.
     */
    public void slidePrevPage() {
        int index = this.getLastVisiblePosition();
        if (index == 0) {
            this.handlePageReturn(index);
        } else {
            if (!this.requestPreviousChapter(index)) {
                this.smoothScrollSafe(index - 1);
            }

        }
    }

    /**
     * Makes the same choices as slidePrevPage but jumps without animation, so
     * smoothScrollToPosition's touch lock is not applied.
     */
    public void slidePrevPageNoAnim() {
        int index = this.getLastVisiblePosition();
        if (index == 0) {
            this.handlePageReturn(index);
        } else if (!this.requestPreviousChapter(index)) {
            --index;
            if (index >= 0 && index <= this.getAdapter().getItemCount() - 1) {
                this.scrollToPosition(index);
            }
        }
    }

    /**
     * Makes the same choices as slideNextPage but jumps without animation, leaving scrollEnabled
     * as it is.
     */
    public void slideNextPageNoAnim() {
        int index = this.getFirstVisiblePosition();
        if (index == this.getAdapter().getItemCount() - 1) {
            Log.error("SlideLogic", "slideNextPageNoAnim call scrollToNextWhenLoaded");
            this.scrollToNextWhenLoaded(index);
        } else {
            ++index;
            if (index >= 0 && index <= this.getAdapter().getItemCount() - 1) {
                this.scrollToPosition(index);
            }
        }

    }

    /**
     * Ignores out of range positions, which covers every position when the adapter is empty.
     */
    public void smoothScrollSafe(int position) {
        if (position >= 0 && position <= this.getAdapter().getItemCount() - 1) {
            this.smoothScrollToPosition(position);
        }
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves are ignored. onTouchEvent records the
     * values before calling super, so fling, which RecyclerView runs while handling the up, sees
     * this gesture's values.
     */
    public void recordTouchDownUp(MotionEvent event) {
        if (event.getAction() == 0) {
            this.downX = event.getX();
        } else if (event.getAction() == 1) {
            this.upX = event.getX();
        }
    }

    /**
     * True only for a text page presenter whose relayout flag is set. Other presenters and out of
     * range indexes give false.
     */
    public boolean isTextPageAt(int index) {
        if (index >= 0 && index < this.getAdapter().getItemCount()) {
            QRPagePresenter prePresenter = ((ReaderPageAdapter) this.getAdapter()).getPresenterAt(index);
            return prePresenter instanceof QRTextPageBasePresenter && ((QRTextPageBasePresenter) prePresenter).getRelayoutNeeded();
        } else {
            return false;
        }
    }

    /**
     * Treats index as the first page of its chapter when its chapter id is higher than the page
     * before it and that earlier page is not a text page awaiting relayout. It then keeps only the
     * current page's presenter in the adapter and asks the manager to load the chapter before,
     * passing a handler message with what 5. Example: index 3 in chapter 8, after a chapter 7 page
     * at index 2, keeps page 3 and loads chapter 7.
     */
    private boolean requestPreviousChapter(int index) {
        boolean result = false;
        if (this.getPageId(index) > this.getPageId(index - 1) && !this.isTextPageAt(index - 1)) {
            result = true;
        }

        if (result) {
            int pageId = this.getPageId(index);
            ReaderPageAdapter adapter = (ReaderPageAdapter) this.getAdapter();
            adapter.keepOnly(this.getPresenter(index));
            Message msg = this.handler.obtainMessage(5);
            this.readerManager.preloadChapterWithMessage(pageId - 1, msg);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the current view is a pay page view; with any other page shown, the message
     * is dropped.
     */
    public void setPayMessage(String message) {
        LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
        View view = lm.findViewByPosition(this.getCurrentIndex());
        if (view instanceof ReaderPayView) {
            ReaderPayView readerPayView = (ReaderPayView) view;
            readerPayView.showMessage(message);
        }
    }

    /**
     * Builds the header only when the current view is a pay page view.
     */
    public void onPayPageShown() {
        LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
        View view = lm.findViewByPosition(this.getCurrentIndex());
        if (view instanceof ReaderPayView) {
            ReaderPayView readerPayView = (ReaderPayView) view;
            readerPayView.createHeadView();
        }
    }

    /**
     * Shows or hides the panel only when the current view is a pay page view.
     */
    public void setPayVisible(boolean visible) {
        LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
        View view = lm.findViewByPosition(this.getCurrentIndex());
        if (view instanceof ReaderPayView) {
            ReaderPayView readerPayView = (ReaderPayView) view;
            readerPayView.setPanelShown(visible);
        }

    }

    /**
     * Resets only a current pay page view and leaves any other page alone.
     */
    public void resetPayView() {
        LinearLayoutManager lm = (LinearLayoutManager) this.getLayoutManager();
        View view = lm.findViewByPosition(this.getCurrentIndex());
        if (view instanceof ReaderPayView) {
            ReaderPayView readerPayView = (ReaderPayView) view;
            readerPayView.onReset();
        }
    }

    /**
     * The request starts only when the current page has view type 1. The worker's listener
     * receives this container and that presenter, so the result applies to the page that was
     * current when the request began. Without an online tag, only an error is logged.
     */
    public void loadPayPageOnline(ReaderDataProvider provider) {
        Log.error("updatepaypage", "start update at " + System.currentTimeMillis());
        QRPagePresenter presenter = this.getPresenter(this.getCurrentIndex());
        if (presenter != null && presenter.getViewType() == 1) {
            OnlineTag tag = provider.getOnlineTag();
            if (tag != null) {
                OnlineWorker worker = new OnlineWorker(tag);
                worker.setListener(new PageOnlineListener(this, presenter));
                worker.start();
            } else {
                Log.error("ReaderPageContainer", "Could not get online provider!");
            }

        }
    }

    /**
     * Rejects presenters that are not text page presenters, then queues the result on the handler
     * instead of applying it inline; the presenter itself is not passed on.
     */
    private void postPayPageUpdate(QRPagePresenter pre, ReadOnlineResult result) {
        if (!(pre instanceof QRTextPageBasePresenter)) {
            Log.error("ReaderPageContainer", "not a text page presenter");
        } else {
            Log.error("ReaderPageContainer", "updatePayPage with result:" + result.toString());
            this.handler.post(new PayResultRunnable(this, result));
        }

    }

    /**
     * Queues the pay state update for pageId on the handler instead of running it on the caller's
     * stack.
     */
    public void postPageScrolled(final int pageId) {
        this.handler.post(new PayStateRunnable(this, pageId));
    }

    /**
     * Callbacks from the visibility and loading logic. onPageLoading and onChapterEndReached run
     * synchronously inside the load paths, and the item count and target are checked right after
     * them, so any pages they add must be in the adapter before they return.
     */
    public interface OnScrollStateChanged {

        void onPageChanged(int position);

        void onPageLoading(ReaderPageContainer container);

        void onChapterEndReached(ReaderPageContainer container);

        void onPageEntered(ReaderPageContainer container, int position);

        void onPageLeft(ReaderPageContainer container, int position);
    }

    public interface OnTapArea {
        void onTapArea(int area);
    }
}
