/*
 * Models the reader container's scrolling states as enum constants, each reacting to entering and
 * leaving its state and to scroll, tap and motion events for a ReaderPageContainer. The handlers
 * decide when to call sendLoadMessage for neighbouring pages and when to scroll by one screen. Two
 * static helpers serve the scrolling states: one logs when a chapter boundary crosses bands around
 * the view centre, and the other nudges the view after a requested scroll so text lines at the
 * edges are not cut. Enum constants are singletons, so their fields and the static flags are
 * shared by every container that uses them.
 */
package com.veltadex.reader.view.container;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.config.Log;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import android.support.v7.widget.LinearLayoutManager;

import unnamed.ReaderPageState;

/**
 * Reader container view status
 */
public enum ContainerState implements ReaderPageState {
    /**
     * Initial state: it only logs on entry and exit and ignores scroll, tap and motion input.
     */
    INIT {
        @Override
        public void onEnterState(ReaderPageContainer container, Object... state) {
            Log.error("RCV", "Enter state" + getName());
        }

        public String getName() {
            return "INIT";
        }

        @Override
        public void onExitState(ReaderPageContainer container) {
            Log.error("RCV", "Exit state " + getName());
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {

        }

        @Override
        public void processTap(ReaderPageContainer container, int tapPos) {

        }

        @Override
        public void processMotionEvent(ReaderPageContainer container, MotionEvent event) {

        }
    },
    /**
     * 只有一个可以显示全的页面
     */
    ONLY_ONE_COMPLETE_VISIBLE_ITEM {
        @Override
        public void onEnterState(ReaderPageContainer container, Object... state) {
            Log.error("RCV", "Enter state " + getName());
            // No event is passed on entry, so decideLoadDataOrNot skips its swipe check and only
            // runs the two load checks.
            decideLoadDataOrNot(container, getCompleteVisibleItemPos(container), null);
        }

        public String getName() {
            return "ONLY_ONE_COMPLETE_VISIBLE_ITEM";
        }

        @Override
        public void onExitState(ReaderPageContainer container) {
            Log.error("RCV", "Exit state " + getName());
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {
            notifyChapterChanged(container);
            fixAfterScrolled(container, dx, dy);
        }

        @Override
        public void processTap(ReaderPageContainer container, int tapPos) {
            // Starts from the position reported by manager.c_7(); when manager.c_2() is true, a
            // previous-page tap uses the last visible position and a next-page tap uses the first,
            // so the scroll target is measured from the page being left.
            int pos = getCompleteVisibleItemPos(container);
            LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
            if (manager.c_2()) {
                if (tapPos == 0) {
                    pos = manager.findLastVisibleItemPosition();
                } else if (tapPos == 2) {
                    pos = manager.findFirstVisibleItemPosition();
                }
            }
            int totalCount = container.getAdapter().getItemCount();
            // Scroll distance is one screen minus the container's bottom offset; for example, a
            // height of 1920 px and an offset of 120 px gives 1800 px.
            int offset = container.getHeight() - container.getBottomOffset();
            if (tapPos == 2) {
                // tap to scroll next
                if (pos == totalCount - 1) {
                    container.sendLoadMessage(false, 4, 2, pos, null);
                } else {
                    Log.error("RCV", "tap to scroll " + offset + "(px)");
                    if (container.getLayoutManager().c_2()) {
                        container.scrollToPage(pos + 1);
                    } else {
                        container.scrollBy(0, offset);
                    }
                }
            } else if (tapPos == 0) {
                // tap to scroll prev
                if (pos == 0 || container.needsLoadAt(pos)) {
                    container.sendLoadMessage(false, 4, 1, pos, null);
                } else {
                    Log.error("RCV", "tap to scroll " + -offset + "(px)");
                    if (container.getLayoutManager().c_2()) {
                        container.scrollToPage(pos - 1);
                    } else {
                        container.scrollBy(0, -offset);
                    }
                }
            }
        }

        @Override
        public void processMotionEvent(ReaderPageContainer container, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // detect change position
                decideLoadDataOrNot(container, getCompleteVisibleItemPos(container), event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // load next page or last page on finger up
                int direction = container.getSwipeDirection(event);
                // On release, a direction of 0 at the last item or a direction of 1 at the first
                // item sends the matching load message; any other combination does nothing here.
                int pos = getCompleteVisibleItemPos(container);
                if (direction == 0 && pos == container.getAdapter().getItemCount() - 1) {
                    container.sendLoadMessage(false, 4, 2,
                            pos, null);
                }
                if (direction == 1 && pos == 0) {
                    container.sendLoadMessage(false, 4, 1, pos, null);
                }
                // The toast shows only on a horizontal swipe with direction 1 at position 0 whose
                // page id is 1.
                if ((direction == 1 && pos == 0 &&
                        container.getPageId(pos) == 1 && container.isHorizontalSwipe((int) event.getX(), (int) event.getY()))) {
                    showToast(container.getContext(), "已经是第一页");
                }
            }
        }

        // Runs two load checks and one swipe check on the visible range: if an item before currPos
        // is visible and currPos needs loading, message 1 is sent; if an item after it is visible
        // and currPos ends its chapter, message 2 is sent. Both messages can go out on one call.
        private void decideLoadDataOrNot(ReaderPageContainer container, int currPos, MotionEvent event) {
            LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            if (first >= 0 && first < currPos && container.needsLoadAt(currPos)) {
                container.sendLoadMessage(false, 4, 1, currPos, null);
            }
            if (last >= 0 && currPos < last && container.isLastPageOfChapter(currPos)) {
                container.sendLoadMessage(false, 4, 2, currPos, null);
            }
            // Fires only when a single item is visible, it is currPos, and an event exists. With
            // direction 1 it reports the slide from the previous position, so currPos 0 passes -1.
            if (first == last && first == currPos && event != null) {
                if (container.getSwipeDirection(event) == 1) {
                    container.handleSlideChange(currPos - 1, currPos);
                }
            }
        }

        // Returns manager.c_7() as is; both callers treat it as an adapter position.
        private int getCompleteVisibleItemPos(ReaderPageContainer container) {
            LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
            int position = manager.c_7();
            return position;
        }

    },
    /**
     * 只有多个页面存在但不能完全显示
     */
    MORE_ITEMS_NO_COMPLETE_VISIBLE {
        // Last first and last visible positions seen by this constant; they start at 0 and keep
        // their values across later entries into this state.
        private int firstItem;
        private int lastItem;

        @Override
        public void onEnterState(ReaderPageContainer container, Object... state) {
            // Callers must pass at least two int values (first, then last visible); fewer
            // arguments or other types throw.
            int first = (int) state[0];
            int last = (int) state[1];
            Log.error("RCV", "Enter state " + getName() + ",first visible=" + first + ",last visible=" + last +
                    ",old first=" + firstItem + ",old last=" + lastItem);
            // When a positive lastItem survives from earlier, entry only checks whether that item
            // needs loading and does not compare the new range.
            if (lastItem > 0) {
                if (container.needsLoadAt(lastItem)) {
                    container.sendLoadMessage(false, 4, 1, lastItem, null);
                }
            } else {
                if (first != firstItem) {
                    firstItemChanged(container, first);
                }
                if (last != lastItem) {
                    lastItemChanged(container, last);
                }
            }
        }

        public String getName() {
            return "MORE_ITEMS_NO_COMPLETE_VISIBLE";
        }

        @Override
        public void onExitState(ReaderPageContainer container) {
            Log.error("RCV", "Exit state " + getName());
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {
            notifyChapterChanged(container);
            fixAfterScrolled(container, dx, dy);
        }

        @Override
        public void processTap(ReaderPageContainer container, int nexPage) {
            // Scrolls one screen minus the bottom offset in either direction; unlike the
            // single-page state, this state never sends a load message on a tap.
            int offset = container.getHeight() - container.getBottomOffset();
            if (nexPage == 2) {
                Log.error("RCV", "tap to scroll " + offset + "(px)");
                container.scrollBy(0, offset);
            } else if (nexPage == 0) {
                Log.error("RCV", "tap to scroll " + -offset + "(px)");
                container.scrollBy(0, -offset);
            }
        }

        @Override
        public void processMotionEvent(ReaderPageContainer container, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                if (first != firstItem) {
                    firstItemChanged(container, first);
                }
                if (last != lastItem) {
                    lastItemChanged(container, last);
                }
            }
        }

        // The message carries the new index and then the previous firstItem, so the field is
        // updated only after sending.
        private void firstItemChanged(ReaderPageContainer container, int index) {
            container.sendLoadMessage(false, 2, index, firstItem, null);
            firstItem = index;
        }

        // Same ordering as firstItemChanged: the new last index and the old lastItem are sent
        // before the field is overwritten.
        private void lastItemChanged(ReaderPageContainer container, int index) {
            container.sendLoadMessage(false, 3, index, lastItem, null);
            lastItem = index;
        }
    },
    /**
     * 可以完整显示两个页面
     */
    TWO_COMPLETE_VISIBLE_ITEM {
        @Override
        public void onEnterState(ReaderPageContainer container, Object... state) {
            Log.error("RCV", "Enter state " + getName());
        }

        public String getName() {
            return "TWO_COMPLETE_VISIBLE_ITEM";
        }

        @Override
        public void onExitState(ReaderPageContainer container) {
            Log.error("RCV", "Exit state " + getName());
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {

        }

        @Override
        public void processTap(ReaderPageContainer container, int dir) {

        }

        // Y position of the last ACTION_DOWN, shared by every container in this state.
        private int mDownY;

        @Override
        public void processMotionEvent(ReaderPageContainer container, MotionEvent event) {
            // For example, a press at y=800 released at y=650 gives 150 > 0, which counts as an
            // upward swipe.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // an upward swipe loads the following page on release
                if (mDownY - event.getY() > 0) {
                    container.sendLoadMessage(false, 4, 2,
                            container.getLastVisiblePosition(), null);
                }
            }
        }


    };

    /**
     * Pixel threshold below which a cut-off line is treated as a small remainder in
     * fixAfterScrolled.
     */
    private static final float IGNORE_VISIBILE = 5;
    /**
     * Static guards so each band crossing is logged once; setting one clears the other, so the
     * next log only comes from the opposite band.
     */
    private static boolean notifyNextChapter;
    private static boolean notifyPrevChapter;

    public static void showToast(Context context, String tip) {
        ReaderToastForQQ.makeText(context, tip, 1000).show();
    }

    private static void notifyChapterChanged(ReaderPageContainer container) {
        int beginChapter = -1;
        int endChapter;
        LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
        View now = null;
        int begin = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        // Looks only at the first pair of adjacent visible pages whose page ids differ; the break
        // stops after that pair, whether or not anything was logged.
        for (int i = begin; i < end; ++i) {
            if (container.getPageId(i) != container.getPageId(i + 1)) {
                beginChapter = container.getPageId(i);
                endChapter = container.getPageId(i + 1);
                now = manager.a(i);
                if (beginChapter != endChapter && now != null) {
                    // For a container at top 0 and 1000 px high, centerY is 500; Rect excludes its
                    // bottom edge, so the first band covers y 380 to 498 and the second y 500 to
                    // 619.
                    int centerY = container.getTop() + (container.getHeight() >> 1);
                    int centerX = container.getLeft() + (container.getWidth() >> 1);
                    Rect firstChapterRect = new Rect(container.getLeft(), centerY - 120,
                            container.getRight(), centerY - 1);
                    Rect lastChapterRect = new Rect(container.getLeft(), centerY,
                            container.getRight(), centerY + 120);
                    int posY = now.getBottom();
                    // A boundary-page bottom above the centre logs the earlier chapter, and one
                    // below it logs the later chapter.
                    if (firstChapterRect.contains(centerX, posY) && !notifyNextChapter) {
                        Log.error("RCV", "Enter chapter " + beginChapter);
                        notifyNextChapter = true;
                        notifyPrevChapter = false;
                    } else if (lastChapterRect.contains(centerX, posY) && !notifyPrevChapter) {
                        Log.error("RCV", "Enter chapter " + endChapter);
                        notifyPrevChapter = true;
                        notifyNextChapter = false;
                    }
                }

                break;
            }
        }
    }

    private static void fixAfterScrolled(ReaderPageContainer container, int dx, int dy) {
        if (!container.scrollRequested) {
            return;
        }
        // The flag is cleared before any correcting scrollBy, so this runs at most once per
        // request and returns early until scrollRequested is set again.
        container.scrollRequested = false;
        LinearLayoutManager manager = (LinearLayoutManager) container.getLayoutManager();
        int begin = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        if (begin >= 0) {
            int visibleHeight = container.getPageVisibleHeight(begin);
            // Each array comes from the page presenter; index 0 is tested against zero to pick the
            // case, index 1 is compared in the last case, and the top array's index 2 serves as a
            // baseline.
            float top[] = invisibleHeight(container, begin, visibleHeight, false);
            float bottom[] = null;
            if (end >= 0) {
                visibleHeight = container.getPageVisibleHeight(end);
                bottom = invisibleHeight(container, end, visibleHeight, true);
            }
            // A null array means the position was out of range or had no presenter, so no
            // correction is tried.
            if (top == null || bottom == null) {
                Log.error("RCV", "Line info lost,No fix!");
            } else {
                float baseline = top[2];
                Log.error("RCV", "top[" + top[0] + "," + top[1] + "]" +
                        ",bottom[" + bottom[0] + "," + bottom[1] + "]");
                if ((int) top[0] <= 0 && (int) bottom[0] <= 0) {
                    // Both line visible,no need fix
                    Log.error("RCV", "No need fix!");
                } else if (top[0] > 0 && bottom[0] < 0) {
                    // Top line partial visible
                    float diff = baseline - top[0];
                    // If the gap to the baseline is under 5 px, the view shifts by that gap;
                    // otherwise it shifts back by the whole top value. For example, top[0]=3 and
                    // baseline=6 gives +3, while top[0]=20 and baseline=30 gives -20.
                    int dy_ = 0;
                    if (diff < IGNORE_VISIBILE) {
                        dy_ = Math.round(diff);
                    } else {
                        dy_ = -Math.round(top[0]);
                    }
                    Log.error("RCV", "Top line partial visible,bottom line ok," +
                            "offset " + dy_ + " px");
                    container.scrollBy(0, dy_);
                } else if (top[0] > 0 && bottom[0] > 0) {
                    // Both top line and bottom line partial visible!
                    float diff = baseline - top[0];
                    int dy_ = 0;
                    if (diff < IGNORE_VISIBILE) {
                        dy_ = Math.round(diff);
                    } else {
                        // With both edges cut and a large gap, the view moves back by the larger
                        // of the two values.
                        dy_ = -Math.max(Math.round(top[0]), Math.round(bottom[0]));
                    }
                    Log.error("RCV", "Both top line and bottom partial visible," +
                            "offset " + dy_ + " px");
                    container.scrollBy(0, dy_);
                } else if (top[0] < 0 && bottom[0] > 0) {
                    // Top line ok,bottom line partial visible
                    Log.error("RCV", "Top line ok,bottom line partial visible,fix it!");
                    // If the bottom cut is under 5 px, the view always moves back by it. Otherwise
                    // top[1] decides: with top[1]=20 and bottom[0]=12 the view moves -12;
                    // otherwise it moves forward by |top[0]|.
                    if (bottom[0] < IGNORE_VISIBILE) {
                        // small bottom offset
                        int dy_ = -Math.round(bottom[0]);
                        container.scrollBy(0, dy_);
                    } else {
                        if (top[1] > bottom[0]) {
                            int dy_ = -Math.round(bottom[0]);
                            container.scrollBy(0, dy_);
                        } else {
                            int dy_ = Math.abs(Math.round(top[0]));
                            container.scrollBy(0, dy_);
                        }
                    }
                } else {
                    Log.error("RCV", "Unknown state,no fix!");
                }
            }
        }
    }


    /**
     * Returns null when pos is outside the adapter range or has no presenter; otherwise returns
     * the presenter's getPositions result for the given visible height.
     */
    private static float[] invisibleHeight(ReaderPageContainer container, int pos, int visibleHeight, boolean addPadding) {
        float heights[] = null;
        if (pos >= 0 && pos < container.getAdapter().getItemCount()) {
            QRPagePresenter pp = container.getPresenter(pos);
            if (pp != null) {
                heights = pp.getPositions(visibleHeight, addPadding);
            }
        }
        return heights;
    }
}
