package unnamed;

import android.util.Log;
import android.view.View;

import com.veltadex.reader.view.RecyclerViewPagerHelper;
import com.veltadex.reader.view.container.ReaderPageContainer;
import com.veltadex.support.v7.widget.LinearLayoutManager;
import com.veltadex.support.v7.widget.RecyclerView;
import com.tencent.gdtad.statistics.GdtImpressionPolicy;

/**
 * Tracks scroll state and deltas for the container. In single-page mode it snaps to a page when
 * scrolling goes idle and reports offset and index changes.
 */
public class PageScrollListener extends RecyclerView.OnScrollListener {
    final ReaderPageContainer container;
    boolean scrollingBackward = false;

    public PageScrollListener(ReaderPageContainer container) {
        this.container = container;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        Log.d("ReaderPageContainer", "onScrollStateChanged state: " + newState);
        // On state 1 in single-page mode, the fling flag and the dx sum are reset and the touch is
        // marked intercepted. The idle branch below snaps only when those flags allow it.
        if (newState == 1) {
            if (container.isSinglePageMode()) {
                ReaderPageContainer.setFlingTriggered(container, false);
                // The visible index is reused as a running dx sum. The delta callback adds to it.
                // For example, deltas of 30 and 50 give 80.
                ReaderPageContainer.setVisibleIndex(container, 0);
                ReaderPageContainer.setInterceptedTouch(container, true);
            }
        }
        switch (newState) {
            case 0:
                Log.d("ReaderPageContainer", "SCROLL_STATE_IDLE");
                if (container.isSinglePageMode()) {
                    container.handleScrollIdle();
                    if (ReaderPageContainer.isInterceptedTouch(container)
                            && !ReaderPageContainer.isFlingTriggered(container)) {
                        // snap direction follows the sign of the accumulated horizontal scroll
                        int direction;
                        // A sum of 0 counts as direction 1, the same as a positive sum.
                        if (ReaderPageContainer.getVisibleIndex(container) >= 0) {
                            direction = 1;
                        } else {
                            direction = 2;
                        }
                        int position = RecyclerViewPagerHelper
                                .findSnapPosition(recyclerView, direction, ReaderPageContainer.getSnapDistance(container));
                        // A result of -1 means no snap target was found. The fallback position
                        // comes from the layout manager and depends on direction.
                        if (position == -1) {
                            LinearLayoutManager layoutManager =
                                    (LinearLayoutManager) recyclerView.a_12();
                            if (direction == 1) {
                                position = layoutManager.d_3();
                            } else {
                                position = layoutManager.b_8();
                            }
                        }
                        container.snapToPosition(position);
                        // Cleared so a later idle without a new state-1 event does not snap again.
                        ReaderPageContainer.setInterceptedTouch(container, false);
                    }
                    // At every single-page idle, scrolling is re-enabled, the first position is
                    // reported and each attached child is passed to the impression policy, whether
                    // or not a snap ran.
                    ReaderPageContainer.setScrollEnabledStatic(container, true);
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.a_12();
                    int first = layoutManager.c_7();
                    ReaderPageContainer.getPositionListener(container).onPositionSettled(first);
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        GdtImpressionPolicy.a().a(child);
                    }
                }
                // The pending flag is cleared on every idle, in both modes.
                ReaderPageContainer.setScrollPending(container, false);
                // The scroll-end listener is notified once per completed slide, and the slide flag
                // is cleared right after.
                if (ReaderPageContainer.isSlideCompleted(container) &&
                        ReaderPageContainer.getScrollEndListener(container) != null) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.a_12();
                    int currentItem;
                    if (scrollingBackward) {
                        currentItem = mLayoutManager.b_8();
                    } else {
                        currentItem = mLayoutManager.d_3();
                    }
                    com.veltadex.config.Log.error("RCV", "notify scroll end at " + currentItem);
                    ReaderPageContainer.getScrollEndListener(container).onScrollEnd(currentItem);
                    ReaderPageContainer.setSlideCompleted(container, false);
                    // After notifying, the stored offset and pending Y are resynced. Single-page
                    // mode reads them from the container. Otherwise pending Y is set to 0 and the
                    // offset gets setPendingY's return value.
                    if (container.isSinglePageMode()) {
                        ReaderPageContainer.setScrollOffset(container,
                                container.getCurrentScrollOffset());
                        ReaderPageContainer.setPendingY(container,
                                container.getCurrentPendingY());
                    } else {
                        ReaderPageContainer.setScrollOffset(container,
                                ReaderPageContainer.setPendingY(container, 0));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        // Only single-page mode accumulates dx, between the reset at state 1 and the idle check.
        if (container.isSinglePageMode()) {
            ReaderPageContainer
                    .setVisibleIndex(container, ReaderPageContainer.getVisibleIndex(container) + dx);
        }
        Log.d("ReaderPageContainer", "onScrolled dx: " + dx + ", dy:" + dy);
        if (!container.isSinglePageMode()) {
            // Page states get scroll deltas only outside single-page mode.
            container.getPageState().onScrolled((ReaderPageContainer) recyclerView, dx, dy);
        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.a_12();
        if (!ReaderPageContainer.isPageChangeSuppressed(container)) {
            // In single-page mode, a zero-dx callback at page offset 0 is let through once for
            // each time the scroll flag is set by a tap. Otherwise it returns without notifying.
            if (container.isSinglePageMode() && dx == 0 && container.getPageOffset() == 0) {
                if (!ReaderPageContainer.hasScrollFlag(container)) {
                    return;
                }
                ReaderPageContainer.setScrollFlag(container, false);
            }
            int currentYOffset = mLayoutManager.b_8();
            int currentYIndex = mLayoutManager.d_3();
            // Callbacks receive (new, old), and the stored value is updated right after, so each
            // change is reported once.
            if (currentYOffset != ReaderPageContainer.getScrollOffset(container)) {
                container.onScrollOffsetChanged(currentYOffset,
                        ReaderPageContainer.getScrollOffset(container));
                ReaderPageContainer.setScrollOffset(container, currentYOffset);
            }
            if (currentYIndex != ReaderPageContainer.getPendingY(container)) {
                container.onPendingYChanged(currentYIndex,
                        ReaderPageContainer.getPendingY(container));
                ReaderPageContainer.setPendingY(container, currentYIndex);
            }
        }
    }
}
