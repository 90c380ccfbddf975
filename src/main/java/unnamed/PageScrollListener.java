/*
 * Keeps the container's visible-item bookkeeping in step with RecyclerView scrolling. In
 * single-page mode it sums horizontal movement during a drag and, once scrolling goes idle, snaps
 * to a page chosen by the sign of that sum and reports the page change. In every mode it reports
 * changes of the first and last visible items and the end of a completed slide, with its state
 * held in the container and read through the access methods.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.veltadex.reader.view.RecyclerViewPagerHelper;
import com.veltadex.reader.view.container.ReaderPageContainer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.tencent.gdtad.statistics.GdtImpressionPolicy;

public class PageScrollListener extends RecyclerView.OnScrollListener {
    final ReaderPageContainer container;
    /**
     * True when the latest nonzero scroll moved left or up. When a slide end is reported, it picks
     * the first rather than the last visible item.
     */
    boolean scrollingBackward = false;

    public PageScrollListener(ReaderPageContainer container) {
        this.container = container;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Log.d("ReaderPageContainer", "onScrollStateChanged state: " + newState);
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING: a new drag clears the fling flag,
        // restarts the dx sum at 0 and marks the touch as intercepted so that idle will snap.
        if (newState == 1) {
            if (container.isSinglePageMode()) {
                ReaderPageContainer.accessSetFlingTriggered(container, false);
                ReaderPageContainer.accessSetVisibleIndex(container, 0);
                ReaderPageContainer.accessSetInterceptedTouch(container, true);
            }
        }
        switch (newState) {
            case 0:
                Log.d("ReaderPageContainer", "SCROLL_STATE_IDLE");
                if (container.isSinglePageMode()) {
                    container.handleScrollIdle();
                    // Snapping runs only for a drag that ended without a fling. The intercepted
                    // flag is cleared afterwards so that a later idle does not snap again.
                    if (ReaderPageContainer.accessInterceptedTouch(container)
                            && !ReaderPageContainer.accessFlingTriggered(container)) {
                        // snap direction follows the sign of the accumulated horizontal scroll
                        int direction;
                        // The visible index holds the dx summed since the drag began. A sum of
                        // +120 gives direction 1 and falls back to the last visible item; -80
                        // gives direction 2 and the first visible one; exactly 0 counts as
                        // forward.
                        if (ReaderPageContainer.accessVisibleIndex(container) >= 0) {
                            direction = 1;
                        } else {
                            direction = 2;
                        }
                        int position = RecyclerViewPagerHelper
                                .findSnapPosition(recyclerView, direction, ReaderPageContainer.accessScaleThreshold(container));
                        // -1 means no snap target was found, so the edge item in the drag
                        // direction is used.
                        if (position == -1) {
                            LinearLayoutManager layoutManager =
                                    (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (direction == 1) {
                                position = layoutManager.findLastVisibleItemPosition();
                            } else {
                                position = layoutManager.findFirstVisibleItemPosition();
                            }
                        }
                        container.smoothScrollSafe(position);
                        ReaderPageContainer.accessSetInterceptedTouch(container, false);
                    }
                    ReaderPageContainer.accessSetScrollEnabled(container, true);
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // shown, and that value reaches onPageChanged unchanged.
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    ReaderPageContainer.accessScrollStateListener(container).onPageChanged(first);
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        GdtImpressionPolicy.a().a(child);
                    }
                }
                // Clearing the pending flag here re-enables the visible-item checks in onScrolled
                // for every mode.
                ReaderPageContainer.accessSetScrollPending(container, false);
                if (ReaderPageContainer.accessSlideCompleted(container) &&
                        ReaderPageContainer.getScrollEndListener(container) != null) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int currentItem;
                    // A backward slide reports the first visible item and a forward slide the
                    // last.
                    if (scrollingBackward) {
                        currentItem = mLayoutManager.findFirstVisibleItemPosition();
                    } else {
                        currentItem = mLayoutManager.findLastVisibleItemPosition();
                    }
                    com.veltadex.config.Log.error("RCV", "notify scroll end at " + currentItem);
                    ReaderPageContainer.getScrollEndListener(container).onScrollEnd(currentItem);
                    ReaderPageContainer.accessSetSlideCompleted(container, false);
                    // The stored first and last positions are reseeded after the slide, so the
                    // next onScrolled compares against fresh values. Outside single-page mode,
                    // pending Y is set to 0 and the scroll offset takes whatever that setter
                    // returns.
                    if (container.isSinglePageMode()) {
                        ReaderPageContainer.accessSetScrollOffset(container,
                                container.getFirstVisiblePosition());
                        ReaderPageContainer.accessSetPendingY(container,
                                container.getLastVisiblePosition());
                    } else {
                        ReaderPageContainer.accessSetScrollOffset(container,
                                ReaderPageContainer.accessSetPendingY(container, 0));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dx != 0 || dy != 0) {
            // Zero deltas keep the previous direction.
            scrollingBackward = dx < 0 || dy < 0;
        }
        if (container.isSinglePageMode()) {
            ReaderPageContainer
                    .accessSetVisibleIndex(container, ReaderPageContainer.accessVisibleIndex(container) + dx);
        }
        Log.d("ReaderPageContainer", "onScrolled dx: " + dx + ", dy:" + dy);
        if (!container.isSinglePageMode()) {
            container.getState().onScrolled(container, dx, dy);
        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!ReaderPageContainer.accessScrollPending(container)) {
            // A single-page scroll with dx 0 and page offset 0 passes only once per scroll flag; a
            // tap sets the flag and this step consumes it.
            if (container.isSinglePageMode() && dx == 0 && container.getPageOffset() == 0) {
                if (!ReaderPageContainer.accessScrollFlag(container)) {
                    return;
                }
                ReaderPageContainer.accessSetScrollFlag(container, false);
            }
            int currentYOffset = mLayoutManager.findFirstVisibleItemPosition();
            int currentYIndex = mLayoutManager.findLastVisibleItemPosition();
            // Each change is reported with the new and the previous position and then stored. For
            // example, a stored first item 4 and a new first item 5 give
            // onFirstVisibleItemChanged(5, 4).
            if (currentYOffset != ReaderPageContainer.accessScrollOffset(container)) {
                container.onFirstVisibleItemChanged(currentYOffset,
                        ReaderPageContainer.accessScrollOffset(container));
                ReaderPageContainer.accessSetScrollOffset(container, currentYOffset);
            }
            if (currentYIndex != ReaderPageContainer.accessPendingY(container)) {
                container.onLastVisibleItemChanged(currentYIndex,
                        ReaderPageContainer.accessPendingY(container));
                ReaderPageContainer.accessSetPendingY(container, currentYIndex);
            }
        }
    }
}
