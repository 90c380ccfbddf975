/*
 * Draws one reader page and routes its touch, selection and online pay-page events. Drawing goes
 * through a lazily built animation provider that reads from a per-view PageCache. A
 * SelectionController, handed to the shared PagePaintContext, paints the selection on top. Size
 * changes flow through setSize into the paint context, cache and animation provider, in that
 * order. The online-page callbacks share one pattern: during an animation or drag they evict the
 * page named by the pay info, and otherwise they evict the current page and update the attached
 * IReaderUIWindow, whose calls are all skipped while it is null.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.model.IBook;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.animation.AnimationProvider;
import com.veltadex.view.animation.SlideAnimationProvider;

import unnamed.ReaderTextPageViewRefreshThread;

public class ReaderTextPageView extends View implements ISelect, AnimationProvider.AnimationListener {
    public static final int TOUCH_MODE_NONE = -1;
    public static final int TOUCH_MODE_TAP = 1;
    public static final int TOUCH_MODE_DRAG = 2;
    public static final int TOUCH_MODE_SELECT = 3;
    // Current touch mode shared by all page views
    public static int touchMode = TOUCH_MODE_NONE;
    private float downX;
    /**
     * Refresh thread started by loadBook. stopLoading only flags it as pending, and only while it
     * is still alive.
     */
    private ReaderTextPageViewRefreshThread loadThread;
    private IReaderUIWindow uiWindow;
    private SelectionController selectionController;
    /**
     * Built lazily by getAnimationProvider unless it is assigned first through
     * setAnimationProvider or directly.
     */
    public AnimationProvider animationProvider;
    /**
     * Set when a down event lands on an active selection and cleared once a move passes the touch
     * slop. Move events are consumed only while it is set.
     */
    private boolean tapPending;
    private float downY;
    private Context viewContext;
    private ReaderPluginBase plugin;
    /**
     * Shared with the selection controller and page cache. The appearance setters below write into
     * it rather than into the View itself.
     */
    protected PagePaintContext paintContext;
    private QBookCore bookCore;
    private PageCache pageCache;

    /**
     * Static accessor returning the same cache as getPageCache.
     */
    public static PageCache pageCacheOf(ReaderTextPageView view) {
        return view.pageCache;
    }

    public ReaderTextPageView(Context context, ReaderPluginBase plugin, PagePaintContext paintContext, QBookCore bookCore) {
        super(context);
        this.viewContext = context;
        this.plugin = plugin;
        this.paintContext = paintContext;
        this.bookCore = bookCore;
        // Both horizontal sides use the end padding, so left and right match. ReaderViewFactory
        // replaces all four values after construction.
        setPadding(this.paintContext.getHorizontalPaddingEnd(), this.paintContext.getVerticalPaddingTop(), this.paintContext.getHorizontalPaddingEnd(),
                this.paintContext.getVerticalPaddingBottom());

        this.pageCache = new PageCache(this.paintContext, 6);
        // Builds the selection controller eagerly so the paint context holds it before the first
        // draw.
        this.paintContext.setSelectionController(getSelectionController());
        setDrawingCacheEnabled(false);
    }

    public void setUIWindow(IReaderUIWindow iReaderUIWindow) {
        this.uiWindow = iReaderUIWindow;
    }

    public void notifyChapterStart() {
        if (this.uiWindow != null) {
            this.uiWindow.onShow();
        }
    }

    private void notifyReadFinish() {
        if (this.uiWindow != null) {
            this.uiWindow.onHide();
        }
    }

    public void notifyPageTurn() {
        if (this.uiWindow != null) {
            this.uiWindow.showLoading();
        }
    }

    public void showBottomTips() {
        if (this.uiWindow != null) {
            this.uiWindow.hideLoading();
        }
    }

    private boolean hasPageText() {
        return !TextUtils.isEmpty(this.bookCore.getOnlinePayPage().getPayInfo().getPayText());
    }

    public void refreshUIWindow() {
        if (this.uiWindow != null) {
            this.uiWindow.showPayDialog();
        }
    }

    private void showTip(String str) {
        if (this.uiWindow != null) {
            this.uiWindow.showToast(str);
        }
    }

    private void notifyPageChanged() {
        if (this.uiWindow != null) {
            this.uiWindow.hidePayDialog();
        }
    }

    public PagePaintContext getPaintContext() {
        return this.paintContext;
    }

    public void setAnimationProvider(AnimationProvider animationProvider) {
        this.animationProvider = animationProvider;
    }

    /**
     * Every branch ends with a SlideAnimationProvider. A stored mode other than 1 is first
     * rewritten to 1, so the setting matches the provider. The result is cached, so later changes
     * to the stored mode have no effect while the field stays set.
     */
    public AnimationProvider getAnimationProvider() {
        if (this.animationProvider == null) {
            switch (Config.UserConfig.getPageTurnMode(getContext().getApplicationContext())) {
                case 1:
                    this.animationProvider = new SlideAnimationProvider(this.pageCache, getContext(), this);
                    break;
                default:
                    Config.UserConfig.setPageTurnMode(getContext().getApplicationContext(), 1);
                    this.animationProvider = new SlideAnimationProvider(this.pageCache, getContext(), this);
                    break;
            }
        }
        return this.animationProvider;
    }

    /**
     * Routes the color into the paint context instead of the View background, so the page renderer
     * paints it.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.paintContext.setColor(color);
    }

    /**
     * Returns -1 when there is no paint context.
     */
    public int getBackgroundColor() {
        return this.paintContext == null ? -1 : this.paintContext.getColor();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.paintContext.setBitmap(bitmap);
    }

    public void setTextSize(int i) {
        this.paintContext.setFontSize((float) i);
        invalidate();
    }

    public void setTextColor(int i) {
        this.paintContext.setTextColor(i);
        invalidate();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        setMeasuredDimension(measureWidth(i), measureHeight(i2));
    }

    /**
     * EXACTLY keeps the given size. AT_MOST takes the smaller of the size plus padding and the
     * size: for example, 1080 with 20 px on each side gives min(1120, 1080) = 1080. UNSPECIFIED
     * yields 0.
     */
    private int measureWidth(int i) {
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(paddedWidth(size), size);
            } else {
                size = 0;
            }
        }
        return size;
    }

    /**
     * Falls back on the paint context's text height. UNSPECIFIED uses it as is, and AT_MOST caps
     * it at the offered size: for example, a text height of 1900 under an AT_MOST of 1800 measures
     * 1800.
     */
    private int measureHeight(int i) {
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        if (mode != MeasureSpec.EXACTLY) {
            int textHeight = this.paintContext.getTextHeight();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(textHeight, size);
            } else {
                size = textHeight;
            }
        }
        return size;
    }

    /**
     * Evicts only the previous and next entries, leaving the current page cached.
     */
    public void preloadNeighborPages() {
        this.pageCache.evictPage(PageIndex.previous);
        this.pageCache.evictPage(PageIndex.next);
    }

    public void clearPageCache() {
        this.pageCache.clearIndexes();
    }

    void releasePaintResources() {
        this.paintContext.onPageShown();
    }

    /**
     * While animating, computeScroll advances the provider before drawing, and postInvalidate
     * requests the next frame, so the animation keeps repainting itself. Dragging and idle states
     * draw once per invalidation. The selection is painted after the page so it sits on top. Any
     * Throwable shows a toast and ends the process.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            AnimationProvider animationProvider = getAnimationProvider();
            if (animationProvider.isAnimating()) {
                animationProvider.computeScroll();
                animationProvider.drawAnimation(canvas);
                postInvalidate();
            } else if (animationProvider.isDragging()) {
                animationProvider.drawAnimation(canvas);
            } else {
                animationProvider.drawAnimation(canvas);
            }
            getSelectionController().drawSelection(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
            ReaderToast.makeText(this.plugin.getActivity(), "好像出问题了，请再试试", 0).show();
            Process.killProcess(Process.myPid());
        }
    }

    public void onSelectionCleared() {
    }

    /**
     * Recycles the paint context's bitmaps first, then flags a still-running refresh thread as
     * pending. A finished or never-started thread is ignored.
     */
    public void stopLoading() {
        this.paintContext.recycleBitmaps();
        if (this.loadThread != null && this.loadThread.isAlive()) {
            this.loadThread.setPending(true);
        }
    }

    /**
     * Asks the provider to stop only when it is animating or dragging.
     */
    public void stopAnimation() {
        if (getAnimationProvider().isAnimating() || getAnimationProvider().isDragging()) {
            getAnimationProvider().stopAnimation();
        }
    }

    private int paddedWidth(int i) {
        return (getPaddingLeft() + i) + getPaddingRight();
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        setSize(i, i2);
    }

    /**
     * Order matters: getAnimationProvider may build the provider here, and that provider reads
     * pageCache, which is already set. onSizeChanged and ReaderViewFactory both call this.
     */
    public void setSize(int w, int h) {
        this.paintContext.setSize(w, h);
        this.pageCache.setSize(w, h);
        getAnimationProvider().setViewSize(w, h);
    }

    /**
     * Built on first use from the plugin activity, page cache and paint context, all of which are
     * assigned in the constructor before the first call.
     */
    public SelectionController getSelectionController() {
        if (this.selectionController == null) {
            this.selectionController = new SelectionController(this.viewContext, this.plugin.getActivity(), this, this.pageCache, this.paintContext);
        }
        return this.selectionController;
    }

    /**
     * Starts the selection controller on the book with the two positions, then starts a new
     * refresh thread. Each call replaces the loadThread reference and leaves any earlier thread
     * running.
     */
    public void loadBook(IBook book, int i, int i2) {
        getSelectionController().begin(book, i, i2);
        this.loadThread = new ReaderTextPageViewRefreshThread(this, null);
        this.loadThread.start();
    }

    public void clearSelection() {
        getSelectionController().release();
    }

    @Override
    public boolean onSelectStart(int x, int y) {
        if (getSelectionController().isSelecting()) {
            getSelectionController().finishSelection();
        }
        return this.paintContext.handleTap(x, y);
    }

    /**
     * touchMode is static, so this resets the mode for every page view.
     */
    public static void resetTouchMode() {
        touchMode = TOUCH_MODE_NONE;
    }

    /**
     * Always consumes the event. Only an UP or CANCEL received in select mode returns touchMode to
     * none.
     */
    public boolean handleSelectTouch(MotionEvent motionEvent) {
        if (touchMode != TOUCH_MODE_SELECT) {
            return true;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchMode();
                break;
        }
        return true;
    }

    /**
     * A mode other than none consumes every event, and select mode is handed to handleSelectTouch.
     * In mode none, a down event is consumed only on an active selection, while up, cancel and
     * other actions are left to the parent.
     */
    public boolean handleTouch(MotionEvent motionEvent) {
        if (touchMode != TOUCH_MODE_NONE) {
            if (touchMode == TOUCH_MODE_SELECT) {
                return handleSelectTouch(motionEvent);
            }
            return true;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isSelectingAt(motionEvent.getX(), motionEvent.getY())) {
                    this.tapPending = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                return false;
            case MotionEvent.ACTION_CANCEL:
                return false;
            // Example: with a 16 px slop, a move of 20 px in x clears tapPending, while a move of
            // 5 px on both axes keeps it. Both cases consume the event.
            case MotionEvent.ACTION_MOVE:
                if (!this.tapPending) {
                    return false;
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int i = (int) (x - this.downX);
                int i2 = (int) (y - this.downY);
                float scaledTouchSlop = (float) ViewConfiguration.get(this.viewContext).getScaledTouchSlop();
                // Moving beyond the touch slop cancels the pending tap
                if (((float) Math.abs(i)) >= scaledTouchSlop || ((float) Math.abs(i2)) >= scaledTouchSlop) {
                    this.tapPending = false;
                    return true;
                }
                return true;
            default:
                return false;
        }
    }

    public boolean onSelectionDrag(View view, float f, float f2) {
        return false;
    }

    @Override
    public boolean canSelectStart(int i, int i2) {
        return this.paintContext.extendSelection(i, i2);
    }

    @Override
    public boolean canSelectEnd(int i, int i2) {
        return this.paintContext.hasSelection(i, i2);
    }

    public PageCache getPageCache() {
        return this.pageCache;
    }

    public boolean isSelectingAt(float x, float y) {
        return false;
    }

    /**
     * Ends the selection and invalidates so the next draw no longer shows it.
     */
    public void dismissSelection() {
        getSelectionController().finishSelection();
        invalidate();
    }

    /**
     * Evicts the page the pay info points to, passes its tip text to the window as a toast, then
     * shows the loading indicator.
     */
    public void showOnlinePage() {
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
        showTip(onlineBook.getPayInfo().getTipText());
        notifyPageTurn();
    }

    /**
     * During an animation or drag, only the pay-info page is evicted and the window is left
     * unchanged. Otherwise, the current page is evicted unless the status is 1008, and the pay
     * dialog is hidden. The window then shows loading when the online result code is -102, and is
     * hidden for any other code or a null result.
     */
    public void loadOnlinePage() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        int status = onlineBook.getPayInfo().getStatus();
        if (animationProvider.isAnimating() || animationProvider.isDragging()) {
            this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
        } else {
            if (status != 1008) {
                this.pageCache.evictPage(PageIndex.current);
            }
            ReadOnline.ReadOnlineResult result = onlineBook.getPayInfo().getReadOnlineResult();
            notifyPageChanged();
            if (result == null || result.getCode() != -102) {
                notifyReadFinish();
            } else {
                notifyPageTurn();
            }
        }
    }

    /**
     * The idle path evicts the current page, hides the pay dialog and hides the window. During
     * motion, only the pay-info page is evicted.
     */
    public void retryPageLoad() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (animationProvider.isAnimating() || animationProvider.isDragging()) {
            this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
        } else {
            this.pageCache.evictPage(PageIndex.current);
            notifyPageChanged();
            notifyReadFinish();
        }
    }

    /**
     * Eviction happens only for status 1000. In every case the pay dialog is hidden, loading is
     * shown, and the pay dialog is shown again, in that order.
     */
    public void onChapterReady() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (onlineBook.getPayInfo().getStatus() == 1000) {
            if (animationProvider.isAnimating() || animationProvider.isDragging()) {
                this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
            } else {
                this.pageCache.evictPage(PageIndex.current);
            }
        }
        notifyPageChanged();
        notifyPageTurn();
        refreshUIWindow();
    }

    /**
     * Acts only when the status is 1000 or the pay info points at the current page. The idle path
     * hides the pay dialog but leaves the window's visibility alone.
     */
    public void onPageChange() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (onlineBook.getPayInfo().getStatus() == 1000 || onlineBook.getPayInfo().getPageIndex() == PageIndex.current) {
            if (animationProvider.isAnimating() || animationProvider.isDragging()) {
                this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
            } else {
                this.pageCache.evictPage(PageIndex.current);
                notifyPageChanged();
            }
        }
    }

    /**
     * The early return during motion skips every window update, so only the pay-info page is
     * evicted.
     */
    public void onPageRefresh() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (animationProvider.isAnimating() || animationProvider.isDragging()) {
            this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
            return;
        }
        this.pageCache.evictPage(PageIndex.current);
        notifyPageChanged();
        notifyReadFinish();
    }

    /**
     * Same steps as onPageRefresh: evict the pay-info page during motion, otherwise evict the
     * current page and hide both the pay dialog and the window.
     */
    public void onPageResume() {
        AnimationProvider animationProvider = getAnimationProvider();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (animationProvider.isAnimating() || animationProvider.isDragging()) {
            this.pageCache.evictPage(onlineBook.getPayInfo().getPageIndex());
            return;
        }
        this.pageCache.evictPage(PageIndex.current);
        notifyPageChanged();
        notifyReadFinish();
    }

    @Override
    public void onAnimationStart() {
        notifyPageChanged();
        notifyPageTurn();
    }

    /**
     * Neighbours are evicted unless the online page is not ready and its type is 999. Result code
     * 1000 passes a null tip to showToast. Codes 1001, 1003, 1005, 1006 and 1009 hide the window,
     * and 1003 and 1009 also hide loading afterwards.
     */
    @Override
    public void onAnimationEnd() {
        refreshUIWindow();
        OnlinePayPage onlineBook = this.bookCore.getOnlinePayPage();
        if (onlineBook.isReady() || onlineBook.getType() != 999) {
            preloadNeighborPages();
        }
        switch (onlineBook.getPayInfo().getResultCode()) {
            case 1000:
                showTip(null);
                break;
            case 1001:
            case 1003:
            case 1005:
            case 1006:
            case 1009:
                notifyReadFinish();
                break;
        }
        if (onlineBook.getPayInfo().getResultCode() == 1009 || onlineBook.getPayInfo().getResultCode() == 1003) {
            Log.d("log", "showBottomTips 111  ");
            showBottomTips();
        }
    }

    /**
     * Same sequence as onAnimationStart: the pay dialog is hidden, then loading is shown.
     */
    @Override
    public void onDragStart() {
        notifyPageChanged();
        notifyPageTurn();
    }

    @Override
    public void onDragEnd() {
    }
}
