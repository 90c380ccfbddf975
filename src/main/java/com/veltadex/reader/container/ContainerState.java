/*
 * Implements the reader container's screen states as an enum state machine: the container enters a
 * state, passes it touch moves and lifts, taps and scroll callbacks, then exits it. The active
 * state works from the first, last and first completely visible positions reported by the
 * LinearLayoutManager. From these it decides when to call fireMessage on the container, when to
 * scroll by a page height or by one item, and when to switch to page mode. After scrolls, shared
 * static helpers show a toast once each time a chapter boundary crosses the centre bands, and
 * correct the scroll when the presenters report partly hidden lines at the top or bottom. The
 * Toast, the chapter flags and the positions remembered by MORE_ITEMS_NO_COMPLETE_VISIBLE are
 * static or enum-constant fields, so every container using these states shares them.
 */
package com.veltadex.reader.container;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.veltadex.config.Log;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import android.support.v7.widget.LinearLayoutManager;

public enum ContainerState implements ScreenState {
    /**
     * Every callback except the enter and exit logging does nothing, so touches, taps and scrolls
     * have no effect until the container moves to another state.
     */
    INIT {
        @Override
        public void onEnterState(ReaderPageContainer context,
                Object... extras) {
            Log.e("RCV", "Enter state" + getName());
        }

        @Override
        public void processMotionEvent(ReaderPageContainer context,
                MotionEvent event) {

        }

        @Override
        public void onExitState(ReaderPageContainer context) {
            Log.e("RCV", "Exit state " + getName());
        }

        @Override
        public void processTap(ReaderPageContainer context, int tapArea) {

        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {

        }

        @Override
        public String getName() {
            return "INIT";
        }
    },// 初始状态
    /**
     * Every handler here starts from findFirstCompletelyVisibleItemPosition, which is the position
     * of the single fully shown item.
     */
    ONLY_ONE_COMPLETE_VISIBLE_ITEM {
        @Override
        public void onEnterState(ReaderPageContainer context,
                                 Object... extras) {
            Log.e("RCV", "Enter state " + getName());
            // 计算出完整可见项，分别判断它的前一项和后一项是否有内容
            int completeItemPos = getCompleteVisibleItemPos(context);
            // A null event means only the two content checks in decideLoadDataOrNot can act; the
            // page-mode switch there needs a real event to judge the gesture.
            decideLoadDataOrNot(context, completeItemPos, null);
        }

        @Override
        public void processMotionEvent(ReaderPageContainer context,
                                       MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 不断根据手指位置进行调整
                int completeItemPos = getCompleteVisibleItemPos(context);
                // Re-evaluated on every move, so the requests follow the finger; the event is
                // passed on so that a rightward swipe can trigger the page-mode switch.
                decideLoadDataOrNot(context, completeItemPos, event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 手势：0为向左滑，1为向右滑
                int gestureSwipeType = context.judgeGesture(event);
                // 此时如果完整可见项为最后一项，需要加载后一章
                int completeItemPos = getCompleteVisibleItemPos(context);
                // Example: with 10 items, a left swipe (0) that ends while item 9 is the complete
                // one fires the message with 2 and position 9.
                if (gestureSwipeType == 0 &&
                        (completeItemPos == context.getAdapter().getItemCount() - 1)) {
                    context.fireMessage(false, 4, 2, completeItemPos, null);
                }
                // 完整可见项为第一项且向右滑，需要加载前一章
                if (gestureSwipeType == 1 &&
                        (completeItemPos == 0)) {
                    context.fireMessage(false, 4, 1, completeItemPos, null);
                }
                // This check runs independently of the previous one, so at position 0 in chapter 1
                // the message with 1 is still fired first; the toast appears only when
                // showAlreadyAtFirstChapterHint returns true for the lifted finger's coordinates.
                if (gestureSwipeType == 1
                        && completeItemPos == 0 &&
                        context.getChapterId(completeItemPos) == 1) {
                    if (context
                            .showAlreadyAtFirstChapterHint((int) event.getX(),
                                    (int) event.getY()))
                        showToast(context.getContext(), "已经是第一页");
                }
            }
        }

        @Override
        public void processTap(ReaderPageContainer context, int tapArea) {
            int completeItemPos = getCompleteVisibleItemPos(context);
            // The cast requires a LinearLayoutManager or a subclass; any other layout manager
            // throws ClassCastException here and in every helper that makes the same cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) context.getLayoutManager();
            // In horizontal mode the target comes from the partly visible neighbours instead: with
            // items 3 and 4 on screen, tapping area 0 sets the position to 4, which is later
            // smooth-scrolled to 3, and area 2 sets it to 3, which is scrolled to 4.
            if (layoutManager.canScrollHorizontally()) {  // 水平滚动
                if (tapArea == 0) {
                    completeItemPos = layoutManager.findLastVisibleItemPosition();
                } else if (tapArea == 2) {
                    completeItemPos = layoutManager.findFirstVisibleItemPosition();
                }
            }
            int itemCount = context.getAdapter().getItemCount();
            // One page is the view height minus the vertical padding, e.g. 1920 - 80 = 1840 px.
            int pageHeight = context.getHeight() - context.getPaddingHeight();
            if (tapArea == 2) {
                // 轻触滑动到下一屏
                if (completeItemPos == itemCount - 1) {
                    // 需要加载后一章
                    context.fireMessage(false, 4, 2, completeItemPos, null);
                } else {
                    Log.e("RCV", "tap to scroll " + pageHeight
                            + "(px)");
                    // Horizontal layouts move by whole items with an animated scroll; vertical
                    // layouts move by one page height, which can stop partway through an item.
                    if (context.getLayoutManager().canScrollHorizontally()) {
                        context.smoothScrollToPosition(completeItemPos + 1);
                    } else {
                        context.scrollBy(0, pageHeight);
                    }

                }
            } else if (tapArea == 0) {
                // 轻触滑动到上一屏，首先判断当前项的前一项是否有内容
                if (completeItemPos == 0 || context.needLoadPrevData(completeItemPos)) {
                    // 需要加载前一章
                    context.fireMessage(false, 4, 1, completeItemPos,
                            null);
                } else {
                    Log.e("RCV", "tap to scroll " + (-pageHeight)
                            + "(px)");

                    if (context.getLayoutManager().canScrollHorizontally()) {
                        context.smoothScrollToPosition(completeItemPos - 1);
                    } else {
                        context.scrollBy(0, -pageHeight);
                    }

                }
            }
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {
            // The chapter notification runs before the scroll fix, so it sees the position before
            // any correction.
            notifyChapterChanged(container);
            fixAfterScrolled(container, dx, dy);
        }

        @Override
        public void onExitState(ReaderPageContainer context) {
            Log.e("RCV", "Exit state " + getName());
        }

        @Override
        public String getName() {
            return "ONLY_ONE_COMPLETE_VISIBLE_ITEM";
        }

        /**
         * 根据完整可见项的位置进行状态调整,e为可为空的MotionEvent
         *
         * @param context      容器
         * @param completePos  完整可见项的位置
         * @param e            可以为空的MotionEvent
         */
        private void decideLoadDataOrNot(ReaderPageContainer context,
                                         int completePos, MotionEvent e) {
            // The two content checks are separate ifs, so both requests can fire for the same
            // position when partly shown items appear on both sides of it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) context.getLayoutManager();
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            // A first visible position below completePos means part of an earlier item is on
            // screen, and only then is the earlier content checked; e.g. first 4, complete 5 and
            // last 6 run both checks for 5. When first, last and complete are equal and the event
            // is a rightward swipe, page mode is switched on with completePos - 1 and completePos.
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            // 如果第一个可见项小于完整可见项
            if (firstVisiblePos >= 0 && firstVisiblePos < completePos &&
                    context.needLoadPrevData(completePos)) {
                // 则完整可见项的前一项没有数据，需要加载前一章
                context.fireMessage(false, 4, 1, completePos, null);
            }
            // 如果最后可见项大于完整可见项
            if (lastVisiblePos >= 0 && completePos < lastVisiblePos &&
                    context.needLoadNextData(completePos)) {
                // 则完整可见项的后一项没有数据，需要加载后一章
                context.fireMessage(false, 4, 2, completePos, null);
            }
            // 第一可见项和最后可见项相等，且手指在屏幕上向右滑动
            if (lastVisiblePos == firstVisiblePos
                    && firstVisiblePos == completePos
                    && e != null
                    && context
                    .judgeGesture(e) == 1) {
                // 切换到翻页模式
                context.switchToPageModeAndScroll(completePos - 1, completePos);
            }
        }

        /**
         * 获取屏幕上的完整可见项
         *
         * @param container 阅读容器
         * @return 完整可见项的位置, -1表示没有
         */
        private int getCompleteVisibleItemPos(ReaderPageContainer container) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
            return layoutManager.findFirstCompletelyVisibleItemPosition();
        }
    },// 1项完整可见
    /**
     * Tracks the first and last visible positions between events; each change is reported to the
     * container with both the new and the old position, and then remembered.
     */
    MORE_ITEMS_NO_COMPLETE_VISIBLE {
        // 上次记录的可见的第一项和最后一项
        private int firstItem = 0;
        private int lastItem = 0;

        @Override
        public void onEnterState(ReaderPageContainer context,
                                 Object... extras) {
            // extras must hold two Integers, the first and the last visible position; fewer
            // arguments throw ArrayIndexOutOfBoundsException, and a null entry throws
            // NullPointerException when unboxed.
            int firstItem = (Integer) extras[0];
            int lastItem = (Integer) extras[1];
            Log.e("RCV", "Enter state " + getName() + ",first visible="
                    + firstItem + ",last visible=" + lastItem + ",old first="
                    + this.firstItem + ",old last=" + this.lastItem);
            // If a last position above 0 is remembered from an earlier stay, only the check for
            // earlier content runs for that position, and the passed positions are neither
            // compared nor stored; e.g. with an old last of 7, entering with 8 and 9 only checks
            // before 7.
            if (this.lastItem > 0) {
                // 上次记录的最后一项前面需要数据时，加载前一章
                if (context.needLoadPrevData(this.lastItem)) {
                    context.fireMessage(false, 4, 1, this.lastItem, null);
                }
            } else {
                if (firstItem != this.firstItem) {
                    firstItemChanged(context, firstItem);
                }
                if (lastItem != this.lastItem) {
                    lastItemChanged(context, lastItem);
                }
            }
        }

        @Override
        public void processTap(ReaderPageContainer context, int tapArea) {
            // Unlike the single-item state, this state always scrolls vertically by one page
            // height and never asks for more content.
            int pageHeight = context.getHeight() - context.getPaddingHeight();
            if (tapArea == 2) {
                Log.e("RCV", "tap to scroll " + pageHeight + "(px)");
                // 向下滚动pageHeight的距离
                context.scrollBy(0, pageHeight);
            } else if (tapArea == 0) {
                Log.e("RCV", "tap to scroll " + (-pageHeight)
                        + "(px)");
                context.scrollBy(0, -pageHeight);
            }
        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {
            notifyChapterChanged(container);
            fixAfterScrolled(container, dx, dy);
        }

        @Override
        public void processMotionEvent(ReaderPageContainer context,
                                       MotionEvent event) {
            // Only moves are tracked; the changed helpers update the remembered positions, so each
            // later move compares against the latest values.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) context.getLayoutManager();
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                if (firstVisiblePos != firstItem) {
                    firstItemChanged(context, firstVisiblePos);
                }
                if (lastVisiblePos != lastItem) {
                    lastItemChanged(context, lastVisiblePos);
                }
            }
        }

        @Override
        public void onExitState(ReaderPageContainer context) {
            Log.e("RCV", "Exit state " + getName());
        }

        @Override
        public String getName() {
            return "MORE_ITEMS_NO_COMPLETE_VISIBLE";
        }

        /**
         * 将可见页面的第一项改变为newVisiblePos
         *
         * @param container       阅读容器
         * @param newVisiblePos   新的第一个可见项
         */
        private void firstItemChanged(ReaderPageContainer container,
                                      int newVisiblePos) {
            // The message carries the new and the previous position, so it must be sent before
            // firstItem is overwritten.
            container.fireMessage(false, 2,
                    newVisiblePos, firstItem, null);
            firstItem = newVisiblePos;
        }

        /**
         * 将可见页面的最后一项改变为newVisiblePos
         *
         * @param container       阅读容器
         * @param newVisiblePos   新的最后一个可见项
         */
        private void lastItemChanged(ReaderPageContainer container,
                                     int newVisiblePos) {
            // As in firstItemChanged, the old lastItem is sent before it is replaced.
            container.fireMessage(false, 3,
                    newVisiblePos, lastItem, null);
            lastItem = newVisiblePos;
        }
    }, // 2项或更多项不完整可见
    /**
     * Like INIT, every callback except the enter and exit logging does nothing.
     */
    TWO_COMPLETE_VISIBLE_ITEM {
        @Override
        public void onEnterState(ReaderPageContainer context,
                Object... extras) {
            Log.e("RCV", "Enter state " + getName());
        }

        @Override
        public void processMotionEvent(ReaderPageContainer context,
                MotionEvent event) {

        }

        @Override
        public void onScrolled(ReaderPageContainer container, int dx, int dy) {

        }

        @Override
        public void processTap(ReaderPageContainer context, int tapArea) {

        }

        @Override
        public void onExitState(ReaderPageContainer context) {
            Log.e("RCV", "Exit state " + getName());
        }

        @Override
        public String getName() {
            return "TWO_COMPLETE_VISIBLE_ITEM";
        }
    }; // 2项或更多项可见，其中最少有2项完整可见

    /**
     * A single static Toast is reused, so rapid calls replace the text instead of queueing.
     * Padding and gravity are set only when it is first created, and it holds the application
     * Context.
     */
    public static void showToast(Context context, String str) {
        if (toast == null) {
            // The application Context is used so that the long-lived static Toast does not keep an
            // Activity alive.
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
            // Text toasts have no view of their own from Android 11 (target SDK 30) on; the system draws them.
            View toastView = toast.getView();
            if (toastView != null) {
                toastView.setPadding(80, 20, 80, 20);
            }
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.setText(str);
        toast.show();
    }

    private static Toast toast;

    /**
     * 尝试通知容器内容中章节发生变化
     *
     * @param container 容器
     */
    private static void notifyChapterChanged(ReaderPageContainer container) {
        // Scans adjacent visible pairs for the first change of chapter id; the divider is the view
        // at i, the last item of the earlier chapter, and its bottom edge marks the boundary.
        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int firstChapterId = -1;
        int lastChapterId = -1;
        View dividerView = null;
        // Only the first boundary found is used; when first equals last, or both are -1, the loop
        // never runs and the method returns early.
        for (int i = first; i < last; i++) {
            if (container.getChapterId(i) != container.getChapterId(i + 1)) {
                firstChapterId = container.getChapterId(i);
                lastChapterId = container.getChapterId(i + 1);
                dividerView = layoutManager.findViewByPosition(i);
                break;
            }
        }
        // 没有找到章节分界，则退出
        if (firstChapterId == lastChapterId || dividerView == null) {
            return;
        }
        // The two bands are 120 px tall, just above the centre line and from the centre line down:
        // with top 0 and height 1000, midY is 500, so a divider bottom in 380..498 counts as next
        // chapter and 500..619 as previous, because Rect.contains excludes the bottom edge.
        int midY = container.getTop() + (container.getHeight() >> 1);
        int midX = container.getLeft() + (container.getWidth() >> 1);
        // 分界在中线上方120px以内，则进入下章
        Rect nextChapterArea = new Rect(container.getLeft(), midY - 120, container.getRight(),
                midY - 1);
        // 分界在中线下方120px以内，则进入上章
        Rect prevChapterArea = new Rect(container.getLeft(), midY, container.getRight(),
                midY + 120);
        int dividerY = dividerView.getBottom();
        // The flags make each direction show its toast only once: entering one band sets its flag
        // and clears the other, so the same toast can appear again only after the boundary has
        // passed through the opposite band.
        if (nextChapterArea.contains(midX, dividerY) && !notifyNextChapter) {
            Log.e("RCV", "Enter chapter " + firstChapterId);
            notifyNextChapter = true;
            notifyPrevChapter = false;
            showToast(container.getContext(), "进入第" + lastChapterId + "章");
        } else if (prevChapterArea.contains(midX, dividerY) && !notifyPrevChapter) {
            Log.e("RCV", "Enter chapter " + lastChapterId);
            notifyPrevChapter = true;
            notifyNextChapter = false;
            showToast(container.getContext(), "进入第" + firstChapterId + "章");
        }
    }

    /**
     * These are static, so the once-per-direction memory is shared by every container and every
     * state.
     */
    private static boolean notifyNextChapter = false;
    private static boolean notifyPrevChapter = false;

    private static void fixAfterScrolled(ReaderPageContainer container, int dx, int dy) {
        // The container's flag is consumed before any corrective scroll, so each request causes at
        // most one fix; if the scrollBy below leads back here, the method returns at once.
        if (!container.needFixAfterScrolled) {
            return;
        } else {
            container.needFixAfterScrolled = false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePos < 0) {
            return;
        }
        int visibleHeightOfFirstVisiblePos = container.getVisibleHeightOfItem(firstVisiblePos); // 第一个可见页面的可见高度
        // Only three entries are read: [0] is tested by sign as the hidden height, [1] of the top
        // entry is compared with the bottom hidden height, and [2] of the top entry is the base
        // line for the small-gap rule; the first item is measured with fromTop false and the last
        // with true.
        float[] infoOfFirstLine = invisibleHeight(container, firstVisiblePos, visibleHeightOfFirstVisiblePos, false);
        float[] infoOfLastLine = null;

        if (lastVisiblePos >= 0) {
            int visibleHeightOfLastVisiblePos = container.getVisibleHeightOfItem(lastVisiblePos); // 最后一个可见页面的可见高度
            infoOfLastLine = invisibleHeight(container, lastVisiblePos, visibleHeightOfLastVisiblePos, true);
        }

        // Both arrays are required; without a presenter for either end, or with no last visible
        // position, nothing is adjusted.
        if (infoOfFirstLine == null || infoOfLastLine == null) {
            // line info中某项不存在
            Log.e("RCV", "Line info lost,No fix!");
        } else {
            float wordBaseLine = infoOfFirstLine[2];
            Log.e("RCV", "top[" + infoOfFirstLine[0] + ","
                    + infoOfFirstLine[1] + "],bottom["
                    + infoOfLastLine[0] + "," + infoOfLastLine[1]
                    + "]");
            // The int casts apply only to this test, so hidden heights between -1 and 1 count as
            // nothing hidden, while the branches below compare raw floats; an entry of exactly 0
            // next to a non-zero one falls through to the final else.
            if ((int)infoOfFirstLine[0] <= 0 && (int)infoOfLastLine[0] <= 0) {
                // 上下两项都没有invisible部分，无需调整
                Log.e("RCV", "No need fix!");
            } else if (infoOfFirstLine[0] > 0 && infoOfLastLine[0] < 0) {
                // （部分）消失的一行在上部，另外下部完整无损
                float dis = wordBaseLine - infoOfFirstLine[0];
                int offsetCalibrated;
                if (dis < IGNORE_VISIBILE) {
                    // 差距<5，则进行增加调整
                    offsetCalibrated = Math.round(dis);
                } else {
                    // 否则回退顶部不可见的高度
                    offsetCalibrated = -Math.round(infoOfFirstLine[0]);
                }
                Log.e("RCV", "Top line partial visible,bottom line ok,offset "
                        + offsetCalibrated + " px");
                container.scrollBy(0, offsetCalibrated);
            } else if (infoOfFirstLine[0] > 0 && infoOfLastLine[0] > 0) {
                // 上部和下部均有消失行
                float dis = wordBaseLine - infoOfFirstLine[0];
                int offsetCalibrated;
                // Same small-gap rule as above; otherwise the larger hidden height is scrolled
                // back, e.g. 6 and 9 give -9.
                if (dis < IGNORE_VISIBILE) {
                    // 差距<5，则进行增加调整
                    offsetCalibrated = Math.round(dis);
                } else {
                    // Math.max用于同时修正消失行
                    offsetCalibrated = -Math.max(Math.round(infoOfFirstLine[0]),
                            Math.round(infoOfLastLine[0]));
                }
                Log.e("RCV", "Both top line and bottom partial visible,offset "
                        + offsetCalibrated + " px");
                container.scrollBy(0, offsetCalibrated);
            } else if (infoOfFirstLine[0] < 0 && infoOfLastLine[0] > 0) {
                // 下部有消失行，上部无消失行
                Log.e("RCV", "Top line ok,bottom line partial visible,fix it!");
                int offsetCalibrated;
                // Example: a bottom hidden height of 3 scrolls by -3; with 8, a top [1] of 10 also
                // gives -8, but a top [1] of 6 scrolls by the absolute value of the top [0].
                if (infoOfLastLine[0] < IGNORE_VISIBILE) {
                    // 底部不可见高度<5，则回退该高度
                    offsetCalibrated = -Math.round(infoOfLastLine[0]);
                } else {
                    if (infoOfFirstLine[1] > infoOfLastLine[0]) {
                        // 顶部余量大于底部不可见高度，则回退底部不可见高度
                        offsetCalibrated = -Math.round(infoOfLastLine[0]);
                    } else {
                        // 否则按顶部的值向下滚动
                        offsetCalibrated = Math.abs(Math.round(infoOfFirstLine[0]));
                    }
                }
                container.scrollBy(0, offsetCalibrated);
            } else {
                Log.e("RCV", "Unknown state,no fix!");
            }
        }
    }

    /**
     * Pixel threshold below which the small adjustments in fixAfterScrolled are used.
     */
    private static final float IGNORE_VISIBILE = 5;
    /**
     * 获取指定项的不可见高度信息
     *
     * @param container   阅读容器
     * @param pos       能获得不可见高度信息的项的位置
     * @param height    指定的可见高度
     * @param fromTop   从上方截取
     * @return          不可见高度信息，取不到时为null
     */
    private static float[] invisibleHeight(ReaderPageContainer container, int pos, int height, boolean fromTop) {
        float[] rets = null;
        // A position outside the adapter range, or one with no presenter, returns null, which
        // fixAfterScrolled treats as missing line info.
        if (pos >= 0 && pos < container.getAdapter().getItemCount()) {
            QRPagePresenter current = container.getPresenter(pos);
            if (current != null) {
                rets = current
                        .getInvisibleHeight(height, fromTop);
            }
        }
        return rets;
    }
}
