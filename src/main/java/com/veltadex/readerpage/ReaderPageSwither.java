/*
 * Hosts one page view, built by a PageViewFactory, and turns its pages by driving that view's
 * AnimationProvider against a PageKernel, from touch drags, flings, taps, trackball steps and
 * direct calls. onTouchEvent runs a small mode machine over the MODE_ constants, and shares its
 * state with animateForward and animateBackward: the last touch point, the press point and the
 * drag direction. Each turn first asks the animation provider for a page index; for indexes of 3
 * or more it also asks the optional PageNavigator for a state, and that state decides between
 * animating and handing the turn to the navigator. After content, font, position or page changes,
 * updatePageInfo pushes chapter name and progress to the PageChangeListener. setViewFactory has to
 * run before any method that goes through getPageView, because getPageView reads child 0.
 */
package com.veltadex.readerpage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltadex.AppConstants;
import com.veltadex.R;
import com.veltadex.StringUtils;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.PageKernel;
import com.veltadex.model.IBook;
import com.veltadex.readerinput.ReaderInput;
import com.veltadex.readerinput.TextInput;
import com.veltadex.store.config.DeviceInfo;
import com.veltadex.view.animation.AnimationProvider;
import com.tencent.theme.SkinnableBitmapDrawable;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class ReaderPageSwither extends FrameLayout implements
        View.OnLongClickListener {
    /**
     * Filled by updatePageInfo, which always sends the kernel's chapter name, then its progress,
     * then the change signal in that order; onPageCount is only called from applyTheme.
     */
    public static interface PageChangeListener {
        public void onPageChanged();

        public void onPageCount(int count);

        public void onChapterChanged(String chapterName);

        public void onProgress(double progress);
    }

    /**
     * Consulted only when the animation provider answers with an index of 3 or more (3 to 4
     * backward, 3 to 5 forward). State 0 means onPageTurn is called instead of animating, while
     * states 1 and 2 start an animation or a drag. Without a navigator the state is always 0.
     */
    public static interface PageNavigator {
        public int getPreviousState(int curPageState);

        public int getNextState(int curPageState);

        public void onPageTurn(boolean forward);
    }

    /**
     * Called during MODE_SCROLL moves with half the vertical finger step since the previous move,
     * negated; the boolean it returns is ignored.
     */
    public static interface EdgeScrollListener {
        boolean onEdgeScroll(int direction);
    }

    /**
     * Receives every event when AppConstants.useCustomTouch is set; otherwise it only receives the
     * ACTION_UP of a tap that never left the touch slop. Its return value is ignored.
     */
    public static interface PageTouchListener {
        boolean onPageTouch(View view, MotionEvent event);
    }    

    /**
     * The created view is inserted as child 0 and later cast to PageLayout by getPageView, so it
     * has to be a PageLayout.
     */
    public static interface PageViewFactory {
        public View createView(ReaderPageSwither switcher);
    }

    private final int maxDragLevel = 13;
    private Context context;
    private PageKernel kernel;
    private PagePainter controller;
    private PageViewFactory viewFactory;
    private PageChangeListener pageChangeListener;
    private PageNavigator navigator;

    private volatile int pendingState;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Scaled slop in pixels from ViewConfiguration. A finger that stays within it of the press
     * point, on both axes, still counts as a tap.
     */
    private int touchSlop;
    /**
     * Obtained lazily on the first event that reaches the gesture code; it is recycled only when a
     * drag ends on ACTION_UP.
     */
    private VelocityTracker velocityTracker;
    /**
     * True from ACTION_DOWN until the finger leaves the slop or the gesture is cancelled. On
     * ACTION_UP it marks the gesture as a tap for the touch listener.
     */
    private volatile boolean longPressPending;
    /**
     * Posted with the system long-press timeout on each ACTION_DOWN, and removed and nulled when
     * the press ends early.
     */
    private volatile LongPressChecker longPressChecker;
    /**
     * Holds one of the MODE_ constants. ACTION_DOWN does not reset it, so a mode can carry over
     * from one gesture to the next.
     */
    private int touchMode;
    /**
     * Set to 1 while dragging toward the next page and 2 toward the previous page; ACTION_UP reads
     * it to pick the settling animation.
     */
    private int scrollDirection;
    private float downX; // 当前点的 X 方向的分量
    private float downY; // 当前点的 Y 方向的分量
    /**
     * Where the current gesture went down. Unlike downX/downY it does not move during a drag, so
     * slop checks and the long-click hit test measure from here.
     */
    private float pressX;
    private float pressY;
    /**
     * Counts consecutive trackball steps in each direction; see onTrackballEvent.
     */
    private int trackballUpCount;
    private int trackballDownCount;
    /**
     * Armed on ACTION_DOWN. LongPressChecker only fires a long click while this is still true, and
     * release, cancel or a move past the slop clear it.
     */
    private volatile boolean longPressed;

    // 事件处理类
    private EdgeScrollListener scrollListener;
    private PageTouchListener touchListener;

    private final class LongPressChecker implements Runnable {

        private LongPressChecker() {
        }

        @Override
        public final void run() {
            // performLongClick reaches onLongClick through the listener registered in initView,
            // and that method decides whether the press is consumed. Clearing the flag afterwards
            // leaves the press in the same state as a released one.
            if (longPressed)
            {
                performLongClick();
                longPressed = false;
            }
        }        
    }

    /**
     * Starts a turn to the previous page only when the kernel is ready. The provider's lastPage
     * result picks the route: 0 or 1 animate at once, 3 or 4 defer to the navigator state, and any
     * other value starts nothing. With touch set, the animation area is first placed at a quarter
     * of the width and half the height; the start point is always the last touch point in
     * downX/downY.
     */
    private void animateBackward(boolean touch, int speed) {
        if (kernel.isReady()) {
            AnimationProvider anim = getPageView().getAnimationProvider();

            // Width and height here come from AppConstants, while animateForward uses this view's
            // own size.
            int width = AppConstants.screenWidth;
            int height = AppConstants.screenHeight;

            int index = anim.lastPage(kernel);
            // The target index is set before the branch, so branches that do not animate still
            // leave it pointing at the previous page.
            anim.setmToIndex(PageIndex.previous);
            switch (index) {
            case 0:
            case 1:
                if (touch)
                    anim.setArea(getWidth() / 4, getHeight() / 2);
                anim.startAutoScrolling((int) this.downX, (int) this.downY,
                        -width, height,
                        AnimationProvider.Mode.AutoScrollingForward, speed);
                invalidate();
                updatePageInfo();
                break;
            case 2:
                getPageView();
                break;
            case 3:
            case 4: {
                int pageState = getPreviousPageState(index);
                switch (pageState) {
                case 0:
                    if (navigator != null) navigator.onPageTurn(false);
                    break;
                case 1: {
                    if (touch) {
                        anim.setArea(getWidth() / 4, getHeight() / 2);
                    }
                    anim.startAutoScrolling((int) this.downX, (int) this.downY,
                            -width, height,
                            AnimationProvider.Mode.AutoScrollingForward, speed);
                    invalidate();
                    updatePageInfo();
                }
                    break;
                case 2: {
                    getPageView();
                    // The end Y is 0 when the last touch was in the top third, otherwise the full
                    // height; on a 1920 px screen a downY of 500 is below 640, giving 0. This
                    // branch does not refresh the listener.
                    anim.startAutoScrolling((int) this.downX, (int) this.downY,
                            -width,
                            this.downY < height / 3 ? 0 : height,
                            AnimationProvider.Mode.AutoScrollingForward, speed);
                    invalidate();
                }
                    break;
                default:
                    break;
                }
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Forward counterpart of animateBackward, using this view's own size and accepting provider
     * indexes 3 to 5 for the navigator route. With touch set, the animation starts from a fixed
     * point at four fifths of the width and five sixths of the height, so on a 1080 × 1920 view it
     * runs from (864, 1600) toward (-1080, 1920). Without touch it starts at the last touch point
     * and ends at the top edge when that point was in the upper third.
     */
    private void animateForward(boolean touch, int speed) {
        if (kernel.isReady()) {
            AnimationProvider anim = getPageView().getAnimationProvider();

            int width = getWidth();
            int height = getHeight();

            int index = anim.nextPage(kernel);
            anim.setmToIndex(PageIndex.next);
            switch (index) {
            case 0:
            case 1: {
                int startX;
                int startY;
                int endY;
                if (touch) {
                    anim.setArea(width * 4 / 5, height * 5 / 6);
                    startX = width * 4 / 5;
                    startY = height * 5 / 6;
                    endY = height;
                } else {
                    startX = (int) this.downX;
                    startY = (int) this.downY;
                    endY = this.downY < height / 3 ? 0 : height;
                }

                anim.startAutoScrolling(startX, startY, -width, endY,
                        AnimationProvider.Mode.AutoScrollingForward, speed);
                invalidate();
                updatePageInfo();
                break;
            }
            case 2:
                getPageView();
                break;
            case 3:
            case 4:
            case 5: {
                // Without a navigator this is 0, and then neither a callback nor an animation
                // happens.
                int pageState = getNextPageState(index);
                switch (pageState) {
                case 0:
                    if (navigator != null) navigator.onPageTurn(true);
                    break;
                case 1: {
                    int startX;
                    int startY;
                    int endY;

                    if (touch) {
                        anim.setArea(width * 4 / 5, height * 5 / 6);
                        startX = width * 4 / 5;
                        startY = height * 5 / 6;
                        endY = height;
                    } else {
                        startX = (int) this.downX;
                        startY = (int) this.downY;
                        endY = this.downY < height / 3 ? 0 : height;
                    }
                    anim.startAutoScrolling(startX, startY, -width, endY,
                            AnimationProvider.Mode.AutoScrollingForward, speed);
                    invalidate();
                    updatePageInfo();
                    break;
                }
                // Unlike state 1, this ignores touch and always starts from the last touch point.
                case 2: {
                    getPageView();
                    anim.startAutoScrolling((int) this.downX, (int) this.downY,
                            -width,
                            this.downY < height / 3 ? 0 : height,
                            AnimationProvider.Mode.AutoScrollingForward, speed);
                    invalidate();
                    updatePageInfo();
                    break;
                }
                default:
                    break;
                }
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Delegates to the navigator and returns 0 when none is set; the turn code treats 0 as handing
     * the turn to the navigator.
     */
    private int getNextPageState(int curPageState) {
        int nextPageState = 0;
        if (this.navigator != null) {
            nextPageState = navigator.getNextState(curPageState);
        }
        return nextPageState;
    }

    /**
     * Backward counterpart of getNextPageState, with the same default of 0.
     */
    private int getPreviousPageState(int curPageState) {
        int prevPageState = 0;
        if (this.navigator != null) {
            prevPageState = navigator.getPreviousState(curPageState);
        }
        return prevPageState;
    }

    /**
     * Pushes the value to the painter, drops the page view's rendered page so the next draw
     * re-renders it, then invalidates this view.
     */
    private void applyTextColor(int color) {
        this.controller.setCurrentPage(color);

        getPageView().invalidatePage();

        invalidate();
    }

    /**
     * Caps children at two and makes each added child visible. The page view used by this class is
     * whichever child sits at index 0.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() >= 2) {
            throw new IllegalStateException(
                    "Can't add more than 2 views to a ViewSwitcher");
        }
        super.addView(child, index, params);
        child.setVisibility(View.VISIBLE);
    }

    /**
     * The kernel is created before the ScrollController because the controller is built around it.
     * Registering this view as its own long-click listener is what lets LongPressChecker's
     * performLongClick reach onLongClick.
     */
    private void initView() {
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);

        this.kernel = new DefaultPageKernel();
        this.controller = new ScrollController(this.context, this.kernel); // 创建控制器
        setFocusable(true);
        setClickable(true);
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        setOnLongClickListener(this); // 启用长按事件
        // 设置图层类型
        try {
            // Looked up by reflection, so on platform versions without setLayerType the exception
            // is swallowed. The arguments request layer type 1, the software layer, with no paint.
            View.class.getMethod("setLayerType", new Class[] { Integer.TYPE, Paint.class }).invoke(this, new Object[] { Integer.valueOf(1), null });
        } catch (Exception localException) {
        }
        setDrawingCacheEnabled(false);
    }

    public final PageKernel getKernel() {
        return this.kernel;
    }

    public final PagePainter getController() {
        return this.controller;
    }

    public final void setBrightness(float change) {
        this.controller.setFontSize(change);
        invalidate();
    }

    /**
     * Drops the rendered page before seeking so the next draw shows the new position; the listener
     * is updated afterwards, so it reports the position just sought.
     */
    public final void scrollToPosition(int position) {
        getPageView().invalidatePage();
        this.kernel.seek(position);
        invalidate();
        updatePageInfo();
    }

    /**
     * Releases the cached page for the given index from the page view's cache; nothing is redrawn
     * here.
     */
    public final void setPageIndex(PageIndex index) {
        getPageView().getPageCache().releasePage(index);
    }

    /**
     * Only a TextInput is shown, with both options on. Any other input, null included, fails the
     * instanceof test and is ignored without error.
     */
    public final void showContent(ReaderInput input) throws UnsupportedEncodingException {
        if ((input instanceof TextInput)) {
            showContentWithOptions(input, true, true);
        } else {
            return;
        }
    }

    /**
     * Order matters: the input is set before reload, and the listener is updated only after
     * reload, so the chapter name and progress it reads belong to the new content.
     */
    public final void showContentWithOptions(
            ReaderInput input, boolean autoPayHint,
            boolean br) throws UnsupportedEncodingException {
        setContent(input);
        this.kernel.reload(true, autoPayHint, br);
        updatePageInfo();
        invalidate();
    }

    /**
     * Hit-tests the page view at (x, y) and returns its answer; no event is dispatched.
     */
    public final boolean dispatchTouchAt(int x, int y) {
        return getPageView().hitTest(x, y);
    }

    /**
     * The kernel takes the new size, the rendered page is dropped, and the listener is refreshed
     * so chapter and progress are read from the kernel again.
     */
    public final void setFontSize(float fontSize) {
        this.kernel.setFontSize(fontSize);
        getPageView().invalidatePage();
        invalidate();
        updatePageInfo();
    }

    /**
     * Refreshes the shared static DeviceInfo screen size and density before choosing colors, so
     * other readers of those fields see current values. In day mode, theme ids below 7 index four
     * resource arrays (background, text, info and title styles), and each array is recycled once
     * its colors are read. Ids 0, 1 and 3 use a plain background color, with -1 when the entry is
     * missing; other ids use a drawable. Night mode uses fixed colors. Finally infoColor goes to
     * the kernel's page controller, when there is one, and textColor goes to the page change
     * listener.
     */
    public final void applyTheme(int themeId) {
        int titleColor = -7828852;
        int textColor;
        int infoColor;
        int[] screenSizeInfo = DeviceInfo.getScreenSize(this.context);
        DeviceInfo.screenWidth = screenSizeInfo[0];
        DeviceInfo.screenHeight = screenSizeInfo[1];

        DeviceInfo.density = DeviceInfo.getDensity(this.context);

        if (!DeviceInfo.nightMode) {
            if (themeId < 7) {
                Resources resources = getContext().getResources();
                TypedArray bkStyles = resources.obtainTypedArray(R.array.bkStyles);
                TypedArray txtStyles = resources.obtainTypedArray(R.array.textStyles);
                TypedArray ifStyles = resources.obtainTypedArray(R.array.infoStyles);
                TypedArray titleStyles = resources.obtainTypedArray(R.array.titleStyles);

                if((themeId == 0) || (themeId == 1) || (themeId == 7) || (themeId == 3)){
                    setBackgroundColor(bkStyles.getColor(themeId, -1));
                }
                else{
                    setBackgroundDrawable(bkStyles.getDrawable(themeId));
                }

                textColor = txtStyles.getColor(themeId, 0);
                infoColor = ifStyles.getColor(themeId, 0);

                applyTextColor(textColor);

                bkStyles.recycle();
                txtStyles.recycle();
                ifStyles.recycle();
                titleStyles.recycle();
            } else {
                textColor = screenSizeInfo[0];
                applyTextColor(screenSizeInfo[0]);
                setBackgroundColor(screenSizeInfo[1]);
                infoColor = textColor ;
            }
        } else {
            infoColor = -13750738;
            textColor = titleColor;
            applyTextColor(titleColor);
            setBackgroundColor(-16777216);
        }

        PageController pageController = kernel.getPageController();
        if (pageController != null) {
            pageController.forwardTouch(infoColor);
        }

        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageCount(textColor);
        }
    }

    public final void setContent(ReaderInput input) {
        this.kernel.setInput(input);
    }

    public final void refresh() {
        updatePageInfo();
        invalidate();
    }

    public final void notifyPageChanged() {
        updatePageInfo();
    }

    public final void redraw() {
        getPageView().invalidatePage();
    }

    public final void updateLayout() {
        getPageView().resetPage();
    }

    public final void setTouchListener(PageTouchListener listener) {
        this.touchListener = listener;
    }

    public final void setScrollListener(EdgeScrollListener listener) {
        this.scrollListener = listener;
    }

    public final void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public final void setPageNavigator(PageNavigator listener) {
        this.navigator = listener;
    }

    /**
     * The factory is called at once. A view without layout params is given -1 by -1, which is
     * MATCH_PARENT, so it fills this view; a view that has params must carry
     * FrameLayout.LayoutParams, or the cast throws ClassCastException. Inserting at index 0 makes
     * the new view the page view, and a third call fails in addView.
     */
    public final void setViewFactory(PageViewFactory factory) {
        this.viewFactory = factory;

        View view = this.viewFactory.createView(this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) params;
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        addView(view, 0, layoutParams);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Does nothing without a listener. It is called after seeks, reloads, font changes and most
     * turns, so the listener sees the kernel's state after the change.
     */
    public final void updatePageInfo() {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onChapterChanged(this.kernel.getChapterName());
            this.pageChangeListener.onProgress(this.kernel.getProgress().doubleValue());
            this.pageChangeListener.onPageChanged();
        }
    }

    /**
     * Programmatic turns pass touch=false, so they start from the last recorded touch point,
     * whereas animateNextPage uses the fixed touch start point of animateForward.
     */
    public final void scrollToPreviousPage() {
        animateBackward(false, 400);
    }

    public final void scrollToNextPage() {
        animateForward(false, 400);
    }

    public final void animateNextPage() {
        animateForward(true, 400);
    }

    /**
     * Returns the application context when hosted in an Activity, otherwise the view's own
     * context.
     */
    public final Context getAppContext() {
        return (getContext() instanceof Activity) ? ((Activity) getContext()).getApplicationContext() : getContext();
    }

    /**
     * Returns null before setViewFactory has added a child, and throws ClassCastException if child
     * 0 is not a PageLayout.
     */
    public final PageLayout getPageView() {
        return (PageLayout) getChildAt(0);
    }

    /**
     * Reached through performLongClick from LongPressChecker. It returns true, consuming the long
     * press, only outside MODE_CLICK and only when PageLayout.activeIndex is not -1 or the press
     * point lies in the pay hint area; otherwise it returns false.
     */
    @Override
    public boolean onLongClick(View paramView) {
        boolean longClicked = false;
        if (this.touchMode != MODE_CLICK) {

            if (PageLayout.activeIndex != -1) {
                longClicked = true;
            }
            else if (getPageView().getPayHint().hitTestArea(this.pressX,this.pressY)) {
                longClicked = true;
            }
            else {
                getPageView();
            }
        }

        return longClicked;
    }

    // 对于每个事件进行处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true unless the kernel is not ready or an ACTION_UP ends outside the drag, click
        // and stop modes without being a tap. When the pay hint handles the event, its own answer
        // is returned instead.
        boolean paramBoolean = true;

        // In custom touch mode every event goes to the touch listener and none of the gesture code
        // below runs, so no page turns start here.
        if (AppConstants.useCustomTouch && (this.touchListener != null)) {
            this.touchListener.onPageTouch(this,event);
        } else {
            // IBook.mSearchList is cleared on every event that takes this path.
            IBook.mSearchList.clear();

            // 第一步，触屏事件是否传给控制器进行的其他处理
            if (!getKernel().getPageController().handleTouchEvent(event, getPageView().getAnimationProvider())) {
                // Outside MODE_CLICK the pay hint gets the event next, and handleTouch answers
                // with a {handled, result} pair. The pay hint's long-touch handler and the page
                // view's own handler only end processing for non-DOWN actions, so an ACTION_DOWN
                // always reaches the gesture code and records the press point.
                if (this.touchMode != MODE_CLICK) {
                    boolean[] handleStatus = getPageView().getPayHint().handleTouch(
                            event);//处理购买控件点击
                    if (handleStatus[0]) {
                        return handleStatus[1];
                    }
                    if ((getPageView().getPayHint().handleLongTouch(event) && event.getAction() != MotionEvent.ACTION_DOWN)
                            || (getPageView().handleTouch(event) && event.getAction() != MotionEvent.ACTION_DOWN)) {
                        return paramBoolean;
                    }
                }

                // From here on the tracker is fed every event, including events of gestures that
                // never become a drag.
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                // 开始处理事件
                this.velocityTracker.addMovement(event);
                AnimationProvider anim = getPageView().getAnimationProvider();
                // When the kernel is not ready, the event is tracked but not acted on, and false
                // is returned.
                if (kernel.isReady()) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        // Both pairs start equal. downX/downY then follow the finger during a
                        // drag, while pressX/pressY keep the press point.
                        this.downX = event.getX();
                        this.downY = event.getY();
                        pressX = downX;
                        pressY = downY;
                        this.longPressPending = true;
                        switch (this.touchMode) {
                        case MODE_NONE: // 无
                            anim.setArea(pressX,pressY); //保存按下位置
                            break;
                        default:
                            break;
                        }

                        // Arms the long press: the checker runs after the system long-press
                        // timeout unless a release, a cancel or a move past the slop removes it
                        // first.
                        this.longPressed = true;
                        if (this.longPressChecker == null) {
                            this.longPressChecker = new LongPressChecker();
                        }
                        postDelayed(this.longPressChecker, ViewConfiguration.getLongPressTimeout());
                        break;
                    case MotionEvent.ACTION_UP:

                        // A release before the timeout cancels the pending long click.
                        if (this.longPressed) {
                            this.longPressed = false;

                            if (this.longPressChecker != null) {
                                removeCallbacks(this.longPressChecker);
                                this.longPressChecker = null;
                            }
                        }
                        // 开始处理翻页
                        switch (this.touchMode) {
                        case MODE_DRAG: {
                            VelocityTracker velocity = this.velocityTracker;
                            // Units of 1000 give pixels per second, and more than 500 either way
                            // counts as a fling. A fling to the right animates toward +screen
                            // width and a fling to the left toward -screen width, both over 350
                            // ms.
                            velocity.computeCurrentVelocity(1000);

                            int velocityX = ((int) velocity.getXVelocity());
                            int screenWidth = AppConstants.screenWidth;
                            int screenHeight = AppConstants.screenHeight;

                            if (velocityX > 500) { // 向右滑动
                                anim.startAutoScrolling((int) event.getX(),
                                        (int) event.getY(), screenWidth,
                                        screenHeight,
                                        AnimationProvider.Mode.AutoScrollingForward,
                                        350);
                                updatePageInfo();
                            } else if (velocityX < -500) { // 向左滑动
                                anim.startAutoScrolling((int) event.getX(),
                                        (int) event.getY(), -screenWidth,
                                        screenHeight,
                                        AnimationProvider.Mode.AutoScrollingForward,
                                        350);
                                updatePageInfo();
                            } else { // 不是左右快速滑动
                                // isPageComment is true whenever the kernel's page controller is
                                // in any mode other than 999, and it switches off the edge checks
                                // below.
                                boolean isPageComment = false;

                                if (kernel.getPageController().getMode() != 999) {
                                    isPageComment = true;
                                }
                                event.getX();

                                AnimationProvider animation = getPageView().getAnimationProvider();
                                boolean toNext = false;
                                int width = AppConstants.screenWidth;
                                int height = AppConstants.screenHeight;
                                // A slow release settles the drag from where the finger is now
                                // (downX) and the direction chosen in the move phase. For a drag
                                // toward the next page that ends past three quarters of the width,
                                // for example x 900 on a 1080 px screen (above 810), the animation
                                // runs in backward mode; otherwise it runs in forward mode. The
                                // end Y comes from the original press height, and a press in the
                                // top third gives 0.
                                if (this.scrollDirection == 1) { //scrollDirection 表示是向前翻还是向后翻
                                    if ((!isPageComment) && this.downX > width * 3 / 4) {
                                        toNext = true;
                                        getPreviousPageState(kernel
                                                .getCurrentState());
                                    }
                                    animation.startAutoScrolling((int) this.downX,
                                            (int) this.downY, -width,
                                            this.pressY < height / 3 ? 0 : height,
                                            toNext ? AnimationProvider.Mode.AutoScrollingBackward
                                                    : AnimationProvider.Mode.AutoScrollingForward,
                                            400);
                                }
                                // For a drag toward the previous page released in the left quarter
                                // (below 270 on a 1080 px screen), the kernel steps with nextPage
                                // and the animation runs in backward mode.
                                if (this.scrollDirection == 2) {
                                    if (!isPageComment && (this.downX < width / 4)) {
                                        toNext = true;
                                        kernel.nextPage();
                                    }
                                    animation.startAutoScrolling((int) this.downX,
                                            (int) this.downY, -width,
                                            this.pressY < height / 3 ? 0 : height,
                                            toNext ? AnimationProvider.Mode.AutoScrollingBackward
                                                    : AnimationProvider.Mode.AutoScrollingForward,
                                            400);
                                }
                                updatePageInfo();
                            }
                            // Every drag release, fling or not, returns to MODE_NONE and recycles
                            // the tracker, so the next gesture obtains a fresh one.
                            this.touchMode = MODE_NONE;
                            invalidate();
                            if (this.velocityTracker != null) {
                                this.velocityTracker.recycle();
                                this.velocityTracker = null;
                            }
                            break;
                        }
                        case MODE_CLICK:
                            break;
                        // A release after MODE_STOP puts the view back into MODE_CLICK.
                        case MODE_STOP:
                            this.touchMode = MODE_CLICK;
                            break;
                        default:
                            // If longPressPending is still set, the finger never left the slop, so
                            // the release is a tap: it goes to the touch listener and the mode
                            // returns to MODE_NONE. Otherwise false is returned and the mode stays
                            // as it was.
                            if(this.longPressPending)
                            {
                                  if (this.touchListener != null) {
                                        this.touchListener.onPageTouch(this, event);
                                  }
                                  this.longPressPending = false;
                                  this.touchMode = MODE_NONE;
                            }
                            else {
                                paramBoolean = false;
                            }
                            break;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float eventX = event.getX();
                        float eventY = event.getY();
                        // Offsets are measured from the press point, not from the previous move,
                        // so the slop test compares total travel.
                        int offsetX = (int) (eventX - this.pressX);
                        int offsetY = (int) (eventY - this.pressY);

                        if ((Math.abs(offsetX) >= this.touchSlop)
                                || (Math.abs(offsetY) >= this.touchSlop)) {

                            // Leaving the slop ends both the tap candidate and the pending long
                            // click.
                            this.longPressPending = false;

                            if (this.longPressed) {
                                this.longPressed = false;

                                if (this.longPressChecker != null) {
                                    removeCallbacks(this.longPressChecker);
                                    this.longPressChecker = null;
                                }
                            }
                        }
                        // 开始处理触屏移动事件
                        switch (this.touchMode) {
                        // While dragging, the current point becomes downX/downY, which ACTION_UP
                        // reads later, and the animation is moved to follow the finger.
                        case MODE_DRAG: // 拖动
                            float prevX = this.downX; // 前一点x坐标
                            float prevY = this.downY; // 前一点y坐标
                            this.downX = eventX;
                            this.downY = eventY;
                            anim.scrollTo((int) eventX, (int) eventY);
                            invalidate();
                            break;
                        case MODE_CLICK:
                            // In MODE_CLICK, leaving the slop switches to MODE_STOP; the next
                            // ACTION_UP then restores MODE_CLICK.
                            if ((Math.abs(offsetX) < this.touchSlop)
                                    && (Math.abs(offsetY) < this.touchSlop)) {
                                break;
                            }
                            this.touchMode = MODE_STOP;
                            this.longPressPending = false;
                            break;
                        case MODE_STOP:
                        case MODE_SCROLLING:
                            break;
                        case MODE_SCROLL:
                            // Only the middle third of the width scrolls; on a 1080 px view, x
                            // must lie in [360, 720). Each move sends half the vertical step since
                            // the last move, negated, so a 40 px move down sends -20. Moving out
                            // of the band drops back to MODE_NONE.
                            int screenWidth = getWidth();
                            int deltaWidth = screenWidth / 3;
                            boolean middleArea = eventX >= deltaWidth
                                    && eventX < screenWidth - deltaWidth;
                            if (middleArea) {
                                int offset = (int) ((eventY - this.downY) / 2);
                                this.downY = eventY;
                                if (this.scrollListener != null) {
                                    this.scrollListener.onEdgeScroll(-offset);
                                }
                                break;
                            }
                            this.touchMode = MODE_NONE;
                            break;
                        default: // 无模式
                            // Classifies the gesture once the finger has left the slop.
                            if ((Math.abs(offsetX) >= this.touchSlop)
                                    || (Math.abs(offsetY) >= this.touchSlop)) {
                                //检查模式
                                this.longPressPending = false;
                                // The top edge band is the top twentieth of the height, 96 px on a
                                // 1920 px view. A near-vertical move from there switches to
                                // MODE_SCROLLING, and later moves in that mode do nothing in this
                                // method.
                                boolean fromTopEdge = eventY < getHeight() / 20;
                                // 从顶部起近乎竖直（不小于 75°）的滑动
                                if (fromTopEdge && Math.abs(offsetY) >= this.touchSlop
                                        && (offsetX == 0 || Math.atan(Math.abs((double) offsetY / offsetX)) >= 1.3089969389957472)) {
                                    this.touchMode = MODE_SCROLLING;
                                } else {
                                    // Otherwise the animation provider maps the point to a target
                                    // page. A drag that starts toward the previous page sets
                                    // scrollDirection to 2, and one toward the next page sets it
                                    // to 1.
                                    PageIndex index = anim.getPageToScrollTo(
                                            eventX, eventY);
                                    if (index == PageIndex.previous) { //向前翻翻页效果
                                        int pageIndex = anim.lastPage(kernel);
                                        switch (pageIndex) {
                                        case 0:
                                        case 1:
                                            getPageView().prepareScroll();
                                            anim.scrollTo((int) eventX,
                                                    (int) eventY);
                                            invalidate();
                                            this.touchMode = MODE_DRAG;
                                            this.scrollDirection = 2;
                                            break;
                                        case 2:
                                            getPageView();
                                            break;
                                        case 3:
                                        case 4:
                                            // Navigator state 0 calls onPageTurn(false) and stays
                                            // in MODE_NONE, so the next move runs this
                                            // classification again.
                                            switch (getPreviousPageState(pageIndex)) {
                                            case 0: {
                                                if (navigator != null) navigator.onPageTurn(false);
                                                break;
                                            }
                                            case 1:
                                                getPageView().prepareScroll();
                                                anim.scrollTo((int) eventX,
                                                        (int) eventY);
                                                invalidate();
                                                this.touchMode = MODE_DRAG;
                                                this.scrollDirection = 2;
                                                break;
                                            case 2:
                                                getPageView();
                                                getPageView().prepareScroll();
                                                anim.scrollTo((int) eventX, (int) eventY);
                                                invalidate();
                                                this.touchMode = MODE_DRAG;
                                                this.scrollDirection = 2;
                                                break;
                                            default:
                                                break;
                                            }
                                            break;
                                        default:
                                            break;
                                        }
                                    } else if (index == PageIndex.next) { //向后翻翻页效果
                                        int pageIndex = anim.nextPage(kernel);
                                        switch (pageIndex) {
                                        case 0:
                                        case 1:
                                            getPageView().prepareScroll();
                                            anim.scrollTo((int) eventX,
                                                    (int) eventY);
                                            invalidate();
                                            this.touchMode = MODE_DRAG;
                                            this.scrollDirection = 1;
                                            break;
                                        case 2:
                                            getPageView();
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                            switch (getNextPageState(pageIndex)) {
                                            // Unlike the backward case, state 0 calls
                                            // onPageTurn(true) and then enters MODE_DRAG without
                                            // calling prepareScroll or moving the animation.
                                            case 0: {
                                                if (navigator != null) navigator.onPageTurn(true);
                                                this.touchMode = MODE_DRAG;
                                                this.scrollDirection = 1;
                                                break;
                                            }
                                            case 1:
                                                getPageView().prepareScroll();
                                                anim.scrollTo((int) eventX,
                                                        (int) eventY);
                                                invalidate();
                                                this.touchMode = MODE_DRAG;
                                                this.scrollDirection = 1;
                                                break;
                                            case 2:
                                                getPageView();
                                                getPageView().prepareScroll();
                                                anim.scrollTo((int) eventX,
                                                        (int) eventY);
                                                invalidate();
                                                this.touchMode = MODE_DRAG;
                                                this.scrollDirection = 1;
                                                break;
                                            default:
                                                break;
                                            }
                                            break;
                                        default:
                                            break;
                                        }
                                    } else {
                                        // When the point maps to neither page, it is stored as the
                                        // animation area and the mode stays MODE_NONE.
                                        anim.setArea(eventX, eventY);
                                    }
                                }
                            }
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancel drops the mode and clears both the pending tap and the pending
                        // long click.
                        this.touchMode = MODE_NONE;
                        this.longPressPending = false;
                        if (this.longPressed) {
                            this.longPressed = false;
                            if (this.longPressChecker != null) {
                                removeCallbacks(this.longPressChecker);
                                this.longPressChecker = null;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                } else {
                    paramBoolean = false;
                }
            }
        }
        return paramBoolean;
    }

    // 轨迹球事件
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A page turns on the third consecutive step in one direction. Positive y counts toward a
        // forward turn and negative y toward a backward one, and a step the other way resets the
        // opposite counter. Three positive steps give counts 1, 2, 3; since 3 > 2, animateForward
        // runs and the count returns to 0. A zero y is not handled and leaves both counters alone.
        boolean handled = false;
        float f = event.getY();
        if (f > 0.0F) {
            this.trackballDownCount = 0;
            this.trackballUpCount += 1;
            if (this.trackballUpCount > 2) {
                this.trackballUpCount = 0;
                animateForward(true, 350);
                // Only forward trackball turns clear the search list.
                IBook.mSearchList.clear();
            }
            handled = true;
        } else if (f < 0.0F) {
            this.trackballUpCount = 0;
            this.trackballDownCount += 1;
            if (this.trackballDownCount > 2) {
                this.trackballDownCount = 0;
                animateBackward(true, 350);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Does not call the superclass: the color goes to the page view and to the animation provider,
     * so a page in motion is drawn in the same color. Before a page view is added, this view is
     * only invalidated.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getChildCount() > 0) {
            getPageView().setBackgroundColor(color);
            getPageView().invalidatePage();
            getPageView().getAnimationProvider().setColor(color);
        }
        invalidate();
    }

    /**
     * Does not reach the superclass either, so with no child the call has no effect. Bitmap and
     * color drawables are unpacked into a bitmap or a color. When AppConstants.platform is 1000,
     * only SkinnableBitmapDrawable is handled and other types are dropped; elsewhere the drawable
     * is set on the page view as it is. In every handled case, StringUtils.getDrawableColor
     * supplies the animation color.
     */
    @Override
    public void setBackgroundDrawable(Drawable paramDrawable) {
        if (getChildCount() > 0) {
            if ((paramDrawable instanceof BitmapDrawable)) {
                getPageView().setBackgroundBitmap(
                        ((BitmapDrawable) paramDrawable).getBitmap());
                int i = StringUtils.getDrawableColor(paramDrawable);
                getPageView().getAnimationProvider().setColor(i);
            } else if ((paramDrawable instanceof ColorDrawable)) {
                int i = StringUtils.getDrawableColor(paramDrawable);
                getPageView().setBackgroundColor(i);
                getPageView().getAnimationProvider().setColor(i);
            } else if (AppConstants.platform == 1000) {
                if ((paramDrawable instanceof SkinnableBitmapDrawable)) {
                    this.getPageView()
                            .setBackgroundBitmap(
                                    ((SkinnableBitmapDrawable) paramDrawable)
                                            .getBitmap());
                    int i = StringUtils.getDrawableColor(paramDrawable);
                    this.getPageView().getAnimationProvider().setColor(i);
                }
            } else {
                getPageView().setBackgroundDrawable(paramDrawable);
                int i = StringUtils.getDrawableColor(paramDrawable);
                getPageView().getAnimationProvider().setColor(i);
            }
            getPageView().invalidatePage();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (getChildCount() > 0) {
            getPageView().setBackgroundResource(resid);
            // The drawable is resolved from resid here only to derive the animation color; the
            // page view loads the resource itself.
            int color = StringUtils.getDrawableColor(getContext().getResources()
                    .getDrawable(resid));
            getPageView().getAnimationProvider().setColor(color);
            getPageView().invalidatePage();
        }
    }

    /**
     * Each constructor stores the context before initView, because initView reads this.context for
     * the controller and the touch slop.
     */
    public ReaderPageSwither(Context paramContext) {
        super(paramContext);
        this.pendingState = 0;
        this.timer = null;
        this.timerTask = null;
        this.longPressPending = false;
        this.touchMode = MODE_NONE;
        this.scrollDirection = 0;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.pressX = 0.0F;
        this.pressY = 0.0F;
        this.trackballUpCount = 0;
        this.trackballDownCount = 0;
        this.longPressed = false;
        this.context = paramContext;
        initView();
    }

    /**
     * Used when the view is inflated from layout XML; the setup is the same as in the other
     * constructors.
     */
    public ReaderPageSwither(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.pendingState = 0;
        this.timer = null;
        this.timerTask = null;
        this.longPressPending = false;
        this.touchMode = MODE_NONE;
        this.scrollDirection = 0;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.pressX = 0.0F;
        this.pressY = 0.0F;
        this.trackballUpCount = 0;
        this.trackballDownCount = 0;
        this.longPressed = false;
        this.context = paramContext;
        initView();
    }

    public ReaderPageSwither(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.pendingState = 0;
        this.timer = null;
        this.timerTask = null;
        this.longPressPending = false;
        this.touchMode = MODE_NONE;
        this.scrollDirection = 0;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.pressX = 0.0F;
        this.pressY = 0.0F;
        this.trackballUpCount = 0;
        this.trackballDownCount = 0;
        this.longPressed = false;
        this.context = paramContext;
        initView();
    }

    /**
     * Touch modes for onTouchEvent. MODE_NONE classifies the next move, and MODE_DRAG follows the
     * finger and settles on release. MODE_CLICK and MODE_STOP alternate on slop exits and
     * releases. MODE_SCROLL sends middle-band vertical movement to the edge scroll listener, and
     * MODE_SCROLLING ignores moves.
     */
    private static final int MODE_DRAG = 1; //拖动
    private static final int MODE_NONE = 0; //初始值
    private static final int MODE_CLICK = 2;
    private static final int MODE_STOP = 3;
    private static final int MODE_SCROLL = 4; // 中间区域滚动
    private static final int MODE_SCROLLING = 5; // 顶部下拉

    public interface OnMiddleTouchListener {
        public boolean onMiddleTouch(int dy);
    }

    /**
     * Interface used to create a view
     *
     */
    public interface ViewFactory {
        /**
         * Create the view
         * @return View
         */
        View createView(ReaderPageSwither readerpage, int width, int height);
    }
}
