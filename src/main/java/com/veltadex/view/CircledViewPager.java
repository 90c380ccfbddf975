/*
 * A horizontal pager that loops through an adapter's pages while keeping only three children built
 * from it: the previous, current and next page, whose adapter indexes wrap at both ends. A drag
 * taken over in onInterceptTouchEvent is applied in moveBy, which moves only the current child,
 * while dispatchDraw draws the two neighbours shifted by the same amount. On release,
 * onTouchReleased picks a direction from the fling velocity. The settle methods then step the
 * child every FRAME_DELAY milliseconds through scrollHandler messages until it rests at 0 or a
 * full width away. In the second case currentItem moves one step and layoutItems hands all three
 * children back to the adapter and builds new ones; isIdle is false while settling, and
 * onTouchEvent swallows touches until it ends.
 */
package com.veltadex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

import com.veltadex.config.Log;

import java.util.ArrayList;

import unnamed.CircledViewPagerDataObserver;
import unnamed.CircledViewPagerHandler;

public class CircledViewPager extends LinearLayout {

    /**
     * A move is intercepted only when its horizontal distance from the down point is more than
     * this many times its vertical distance.
     */
    private final static float SCROLL_RATIO = 2f;
    /**
     * Milliseconds between settle steps; also the time the fling velocity in px per ms is
     * multiplied by to get each step's distance.
     */
    private static final long FRAME_DELAY = 12;

    private static final String TAG = "CircledViewPager";
    
    private static final String EVENT = "event";
    /**
     * Sent to scrollHandler to ask for one more settle step toward the next or previous page.
     */
    private static final int MSG_SCROLL_NEXT = 10001;
    private static final int MSG_SCROLL_PREV = 10002;
    private static final int MSG_IDLE = 10003;

    private LinearLayout.LayoutParams childLayoutParams;
    private CircledAdapter adapter;
    /**
     * The adapter replaced by setCircledAdapter, kept only until the next destroyItems so the
     * children it created are handed back to it rather than to the new adapter.
     */
    private CircledAdapter oldAdapter;
    /**
     * After populate it holds the previous, current and next page, in that order; it is cleared
     * and refilled on every rebuild.
     */
    private ArrayList<CircledViewPager.ItemInfo> itemInfos = new ArrayList<CircledViewPager.ItemInfo>();
    /**
     * False from release until settling ends.
     */
    private boolean isIdle = true;
    private VelocityTracker velocityTracker;
    private long flingStartTime;
    /**
     * Signed px per ms used by the settle steps: positive moves toward the previous page, negative
     * toward the next.
     */
    private float flingVelocity;
    /**
     * The count createItem wraps adapter indexes with; set in setCircledAdapter and through
     * updatePageCount.
     */
    private int pageCount;
    private int currentItem;
    /**
     * The current child's left edge in pixels: 0 at rest, the width or minus the width when a
     * neighbour fully covers the pager.
     */
    private int pageOffset;

    private long lastScrollTime;
    private Handler scrollHandler = new CircledViewPagerHandler(this);
    private View currentView;
    /**
     * Gesture coordinates, -1 between gestures; the down point stored by onInterceptTouchEvent is
     * what the first move in onTouchEvent measures from.
     */
    private int lastX = -1;
    private int lastY = -1;
    private DataSetObserver dataObserver;
    private CircledViewPager.PagerChangedListener pagerChangedListener;

    // Static hooks for the scroll handler and the data set observer.
    public static int updatePageCount(CircledViewPager pager, int count) {
        // Sets only the count createItem wraps with; the children already built stay until
        // refreshItems or another layoutItems call rebuilds them.
        pager.pageCount = count;
        return count;
    }

    public static CircledAdapter getAdapter(CircledViewPager pager) {
        return pager.adapter;
    }

    /**
     * Runs one more settle step toward the next page; that step posts the following
     * MSG_SCROLL_NEXT itself while the child still has distance to cover.
     */
    public static void continueSettleToNext(CircledViewPager pager) {
        pager.settleToNext();
    }

    public static void continueSettleToPrevious(CircledViewPager pager) {
        pager.settleToPrevious();
    }

    /**
     * Hands the current children back and builds new ones for currentItem from the adapter's
     * present data.
     */
    public static void refreshItems(CircledViewPager pager) {
        pager.layoutItems();
    }

    public CircledViewPager(Context context) {
        this(context, null);
    }

    /**
     * defStyle is not passed on, so this behaves like the two-argument constructor.
     */
    public CircledViewPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public CircledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }


    private void init() {
        getContext();
        childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
    }

    /**
     * Detaches the observer from the previous adapter, keeps that adapter so destroyItems returns
     * its children to it, registers a new observer and takes pageCount from the new adapter before
     * rebuilding. currentItem is kept, so layoutItems throws unless it is below the new count or
     * the new adapter is empty and it is 0; a null adapter leaves the old children in place.
     */
    public void setCircledAdapter(CircledAdapter adapter) {
        oldAdapter = this.adapter;
        if (oldAdapter != null && dataObserver != null) {
            oldAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;

        if (this.adapter != null) {
            dataObserver = new CircledViewPagerDataObserver(this);
            this.adapter.registerDataSetObserver(dataObserver);
        }

        if (adapter != null) {
            pageCount = adapter.getCount();
        }

        layoutItems();
    }

    /**
     * No range check here: layoutItems throws IndexOutOfBoundsException after currentItem has
     * already changed, and listeners hear onPageSelected only once the new children exist.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        layoutItems();
        notifySelected(currentItem);
    }

    public void setPageListener(CircledViewPager.PagerChangedListener listener) {
        pagerChangedListener = listener;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both coordinates are kept so later moves are compared with the down point.
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The ratio is cumulative from the down point: dx 30 and dy 10 gives 3, above 2,
                // so the pager takes the gesture; dx 30 and dy 20 gives 1.5 and the child keeps
                // it.
                if (((curY - lastY) != 0) && (((float) Math.abs(curX - lastX)) / (Math.abs(curY - lastY)) > SCROLL_RATIO)){
                    intercept = true;
                } else {
                    intercept = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                intercept = super.onInterceptTouchEvent(event);

        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        // While settling, every event is consumed and dropped so a new drag cannot run against the
        // animation.
        if (!isIdle) {
            return consumed;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        int action = event.getAction();
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        // No child has been built yet, for example with no adapter or an empty one, so the event
        // is not consumed.
        if (currentView == null) {
            return false;
        }
        // Re-read from the child on each event so moveBy starts from where the child actually is.
        pageOffset = currentView.getLeft();

        switch ((action & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // Units of 1000 give px per second; onTouchReleased divides by 1000 to get px per
                // ms.
                velocityTracker.computeCurrentVelocity(1000);

                // Only horizontal movement is applied, and lastX advances so each move adds just
                // its own delta.
                moveBy((curX - lastX));
                lastX = curX;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                lastY = -1;
                onTouchReleased();
                pageOffset = currentView.getLeft();
                break;
            // Both release paths reset the gesture and start settling; the direction comes from
            // the velocity alone, not from how far the page was dragged.
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                pageOffset = currentView.getLeft();
                onTouchReleased();
                break;
            default:

                break;
        }
        return consumed;
    }

    /**
     * Moves the current child by dis pixels and reports it. Leaving the rest position fires
     * onPagerChanged with the neighbour being dragged in: with 5 pages, currentItem 4 and dis -10
     * the target is 4 + 1 - 5 = 0; with currentItem 0 and dis 8 it is 0 + 5 - 1 = 4.
     */
    private void moveBy(int dis) {
        Log.d(TAG, " move  position " + pageOffset + "    dis " + dis);
        if ((pageOffset == 0) && (dis != 0)) {
            int next = 0;
            if (dis < 0) {
                if (currentItem + 1 < pageCount) {
                    next = currentItem + 1;
                } else {
                    next = currentItem + 1 - pageCount;
                }
            } else {
                if (currentItem - 1 >= 0) {
                    next = currentItem - 1;
                } else {
                    next = currentItem + pageCount - 1;
                }
            }

            notifyPagerChanged(currentItem, next);
        }
        pageOffset += dis;
        // Width 1000, pageOffset -250, currentItem 1 and 4 pages give -0.25 and -250 * 2 / 4000 =
        // -0.125 before notifyOffset flips their signs.
        notifyOffset(((float) pageOffset) / getMeasuredWidth(), ((float) (pageOffset * (currentItem + 1))) / (getMeasuredWidth() * adapter.getCount()));

        // offsetLeftAndRight takes a delta, so the difference makes the child's left equal
        // pageOffset; invalidate lets dispatchDraw move the neighbours to match.
        currentView.offsetLeftAndRight(pageOffset - currentView.getLeft());
        invalidate();
    }

    /**
     * isIdle goes false first so touches are dropped until a settle step ends it. The velocity
     * becomes px per ms with a floor of 2: a 600 px/s fling gives 0.6, raised to 2, so each 12 ms
     * step moves 24 px.
     */
    private void onTouchReleased() {
        long currentTime = SystemClock.uptimeMillis();
        isIdle = false;
        lastScrollTime = currentTime;
        flingStartTime = currentTime;
        if (velocityTracker != null) {
            float xVelocity = velocityTracker.getXVelocity();
            flingVelocity = xVelocity / 1000f;
            if (flingVelocity < 2f) {
                flingVelocity = 2f;
            }
            if (xVelocity > 0) {
                flingVelocity = Math.abs(flingVelocity);
                settleToPrevious();
            } else {
                flingVelocity = -1f * Math.abs(flingVelocity);
                settleToNext();
            }
        }
    }

    /**
     * One settle frame to the right. A child shifted right travels until its left equals the
     * width, then moveToPreviousPage follows; one shifted left travels back to 0; one at 0 goes
     * idle. Steps are clipped to land exactly: width 1000, left 990 and a 24 px step is cut to 10,
     * so the next frame finds left == 1000.
     */
    private void settleToPrevious() {

        int dis = (int) (flingVelocity * FRAME_DELAY);
        if (currentView.getRight() > getMeasuredWidth()) {
            if (currentView.getLeft() == getMeasuredWidth()) {
                scrollHandler.removeMessages(MSG_SCROLL_PREV);
                moveToPreviousPage();
                return ;
            }
            if ((currentView.getLeft() + dis) > getMeasuredWidth()) {
                dis = getMeasuredWidth() - currentView.getLeft();
            }
        } else if (currentView.getLeft() < 0) {
            if ((currentView.getLeft() + dis) > 0) {
                dis = 0 - currentView.getLeft();
            }
        } else {
            scrollHandler.removeMessages(MSG_SCROLL_PREV);
            markIdle();
            return ;
        }

        moveBy(dis);

        lastScrollTime += FRAME_DELAY;
        // Pending steps in both directions are dropped so only one step is ever queued.
        scrollHandler.removeMessages(MSG_SCROLL_NEXT);
        scrollHandler.removeMessages(MSG_SCROLL_PREV);
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_SCROLL_PREV), FRAME_DELAY);
    }

    /**
     * One settle frame to the left, mirroring settleToPrevious: a child shifted left travels until
     * its right edge is 0, then moveToNextPage follows; one shifted right returns until its left
     * is 0 and goes idle. Width 1000, right 15 and a -24 px step is cut to -15.
     */
    private void settleToNext() {
        int dis = (int) (flingVelocity * FRAME_DELAY);
        if (currentView.getRight() < getMeasuredWidth()) {
            if (currentView.getRight() == 0) {
                scrollHandler.removeMessages(MSG_SCROLL_NEXT);
                moveToNextPage();
                return ;
            }
            if ((currentView.getRight() + dis) < 0) {
                dis = 0 - currentView.getRight();
            }
        } else {
            if (currentView.getLeft() == 0) {
                scrollHandler.removeMessages(MSG_SCROLL_NEXT);
                markIdle();
                return ;
            }

            if ((currentView.getLeft() + dis) < 0) {
                dis = 0 - currentView.getLeft();
            }
        } 


        moveBy(dis);
        lastScrollTime += FRAME_DELAY;
        scrollHandler.removeMessages(MSG_SCROLL_NEXT);
        scrollHandler.removeMessages(MSG_SCROLL_PREV);
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_SCROLL_NEXT), FRAME_DELAY);

    }

    private void markIdle() {
        isIdle = true;
    }

    private void moveToPreviousPage() {
        // Wraps below 0 to the last index: with 5 pages, 0 becomes 4.
        int prev = currentItem - 1;
        if (prev < 0) {
            prev = prev + adapter.getCount(); 
        }
        setCurrentItem(prev);
        
        isIdle = true;
    }

    private void moveToNextPage() {
        // The modulo wraps the last index to 0: with 5 pages, 4 becomes 0.
        int next = (currentItem + 1) % adapter.getCount();
        setCurrentItem(next);
        isIdle = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured at exactly the pager's size, and the pager takes the spec sizes
        // whatever their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < itemInfos.size(); i ++) {
            View child = itemInfos.get(i).view;
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY );
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            measureChild(child, childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        Log.d(TAG, "onLayout viewStackSize " + itemInfos.size());

        for (int i = 0; i < itemInfos.size(); i++) {
            View child = itemInfos.get(i).view;
            // position minus currentItem is -1, 0 or 1, placing the previous page one width left
            // and the next one width right: width 1000 puts them at -1000, 0 and 1000. Unwrapped
            // positions keep this true at both ends.
            int index = itemInfos.get(i).position - currentItem;
            int childLeft = child.getPaddingLeft() + (width - child.getMeasuredWidth()) / 2;
            int childTop = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(childLeft + (index * width), childTop, childLeft + (index * width) + child.getMeasuredWidth(), child.getMeasuredHeight() + childTop);
        }
    }

    /**
     * Only the current child is really moved during a drag; the others are drawn shifted by its
     * left, so a next page laid out at 1000 is drawn at 700 when the current child's left is -300.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        for (int i = 0; i < itemInfos.size(); i++) {
            View child = itemInfos.get(i).view;
            if (!child.equals(currentView)) {
                canvas.save();
                canvas.translate(currentView.getLeft(), 0);
                drawChild(canvas, child, drawingTime);
                canvas.restore();
            } else {
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    /**
     * Hands the old children back, creates and adds three new ones and sets currentView to the one
     * at currentItem, which populate always includes.
     */
    private void layoutItems() {
        if (adapter != null) {
            if ((currentItem >= 0) && (currentItem < adapter.getCount())) {
                destroyItems();
                populate(currentItem);
                for (int i = 0; i < itemInfos.size(); i++) {
                    View child = itemInfos.get(i).view;
                    if (itemInfos.get(i).position == currentItem) {
                        currentView = child;
                    }
                    addView(child, childLayoutParams);
                }
            } else if ((adapter.getCount() == 0) && (currentItem == 0)) {
                // an empty adapter at index 0 is allowed
            } else {
                throw new IndexOutOfBoundsException("current index is " + currentItem + "  size is  " + adapter.getCount());
            }
        }
    }

    private void destroyItems() {
        // Without a swapped adapter the owner is the current one; clearing oldAdapter sends later
        // children to the current adapter.
        CircledAdapter owner = (oldAdapter != null) ? oldAdapter : adapter;
        for (int i = 0; i < itemInfos.size(); i++) {
            View child = itemInfos.get(i).view;
            int index = itemInfos.get(i).position;
            removeView(child);
            // Each removed child and its old position are passed back to the adapter through destoryItem.
            owner.destoryItem(index, child);
        }
        oldAdapter = null;
    }

    /**
     * Always makes three entries, even for one page: with pageCount 1, positions -1, 0 and 1 all
     * map to adapter index 0, so initItem is called three times for it.
     */
    private void populate(int currentIndex) {
        if (adapter != null) {
            itemInfos.clear();
            itemInfos.add(createPrevItem(currentIndex));
            itemInfos.add(createItem(currentIndex));
            itemInfos.add(createNextItem(currentIndex));
        }
    }

    private CircledViewPager.ItemInfo createPrevItem(int currentIndex) {
        return createItem(currentIndex - 1);
    }

    private CircledViewPager.ItemInfo createNextItem(int currentIndex) {
        return createItem(currentIndex + 1);
    }

    /**
     * position stays unwrapped for layout while adapterIndex wraps with pageCount: a position at
     * or past pageCount maps to 0 and a negative one has pageCount added, so with 5 pages 5 maps
     * to 0 and -1 to 4.
     */
    private CircledViewPager.ItemInfo createItem(int currentIndex) {
        
        if (adapter != null) {
            View child;

            int adapterIndex;
            if ((currentIndex >= pageCount)) {
                adapterIndex = 0;
            } else {
                adapterIndex = currentIndex;
            }
            if (adapterIndex < 0) {
                adapterIndex = adapterIndex + pageCount;
            }
            child = adapter.initItem(adapterIndex, this);
            child.requestLayout();
            return new CircledViewPager.ItemInfo(this, child, currentIndex, adapterIndex);
        } else {
            throw new NullPointerException("adapter is null");
        }
    }

    private void notifyPagerChanged(int oldIndex, int newIndex) {
        if (pagerChangedListener != null) {
            pagerChangedListener.onPagerChanged(oldIndex, newIndex);
        }
    }

    /**
     * Both values are negated, so dragging toward the next page, a negative pixel offset, reports
     * positive values: -0.25 becomes 0.25.
     */
    private void notifyOffset(float offset, float apparentOffSet) {
        if (pagerChangedListener != null) {
            //反方向的
            pagerChangedListener.onPageOffset((-1f) * offset, (-1f) * apparentOffSet);
        }
    }

    private void notifySelected(int index) {
        if (pagerChangedListener != null) {
            pagerChangedListener.onPageSelected(index);
        }
    }

    /**
     * Tells of the pages: a drag starting from one page toward another, the drag's offset (one
     * page width is 1, toward the next page positive), and the page that became current.
     */
    public interface PagerChangedListener {
        void onPagerChanged(int oldIndex, int newIndex);

        /**
         * apparentOffset is the page offset scaled by (currentItem + 1) over the page count, as
         * moveBy computes it.
         */
        void onPageOffset(float offset, float apparentOffset);

        void onPageSelected(int index);
    }

    /**
     * One laid-out child: its view, its position relative to the circle (-1 and count stand for the
     * pages either side of the ends) and the adapter index it shows.
     */
    static class ItemInfo {
        final View view;
        final int position;
        final int adapterIndex;

        ItemInfo(CircledViewPager pager, View view, int position, int adapterIndex) {
            this.view = view;
            this.position = position;
            this.adapterIndex = adapterIndex;
        }
    }
}
