/*
 * Tracks a text selection across the pages of a reader page container. startSelection selects the
 * word under a touch, takes the nearer end of that selection as the active end and starts the
 * magnifier. moveSelection then drags the active end, adjustSelectionStart switches to the end
 * near a touch, releaseSelection finishes and shows the share menu, and abortSelection clears
 * everything. A negative coordinate during a drag toggles a Scroller that scrolls the container on
 * a shared daemon Timer, whose tasks are kept in maps guarded by one lock. getSelectedText
 * rebuilds the selected string through QRTextTraverser.
 */
package com.veltadex.reader.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.veltadex.config.Log;
import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.highlight.QRTextRegion;
import com.veltadex.reader.model.highlight.QRTextSelection;
import com.veltadex.reader.model.highlight.QRTextSelection.Point;
import com.veltadex.reader.model.highlight.QRTextWordRegionPosition;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.paint.presenter.QRTextPagePresenter;
import com.veltadex.reader.view.container.ReaderPageContainer;
import com.veltadex.view.utils.PageMagnifierTool;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DelayedPostTask;
import unnamed.ShareMenuView;
import com.veltadex.reader.model.QRTextWord;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import unnamed.AreaComparator;

/**
 * SelectionOperator: handles text selection on reader pages: starting, dragging,
 * adjusting and releasing the selection, the magnifier and auto-scrolling.
 */
public class SelectionOperator {
    private static final String TAG = "SelectionOperator";
    /**
     * End identifiers used by pickNearestEnd and getSelectionPoint; 0 means no end.
     */
    protected static final int END_LEFT = 1;
    protected static final int END_RIGHT = 2;
    /**
     * Delay recorded per scheduled runnable; written and removed together with tasks under lock.
     */
    private final HashMap<Runnable, Long> delays = new HashMap<Runnable, Long>();
    /**
     * Maps each runnable to its live TimerTask so removeTask can cancel the exact task scheduled
     * for it.
     */
    private final HashMap<Runnable, TimerTask> tasks = new HashMap<Runnable, TimerTask>();
    /**
     * Created by scheduleTask on first use.
     */
    private volatile Timer scrollTimer;
    /**
     * Gates every gesture method: move, adjust, release and abort return false or do nothing while
     * it is false.
     */
    private boolean selecting;
    private Handler mainHandler;
    private PageMagnifierTool magnifier;
    private ShareMenuView shareMenuView;
    private ReaderPageContainer pageContainer;
    private QRTextSelection textSelection;
    /**
     * Guards both task maps and the lazy creation of scrollTimer.
     */
    private final Object lock = new Object();
    /**
     * Non-null while an auto-scroll is scheduled; every in-bounds move and every stopSelection
     * cancels and clears it.
     */
    private SelectionOperator.Scroller scroller;

    // 文档坐标（相对于当前阅读区域）
    private int worldLeftX = -1;
    /**
     * All four stay -1 until updateWorldBounds first runs.
     */
    private int worldLeftY = -1;
    private int worldRightX = -1;
    private int worldRightY = -1;

    public static int getWorldLeftY(SelectionOperator operator) {
        return operator.worldLeftY;
    }

    public static Handler getMainHandler(SelectionOperator operator) {
        return operator.mainHandler;
    }

    public static QRTextSelection getSelection(SelectionOperator operator) {
        return operator.textSelection;
    }

    public static ReaderPageContainer getPageContainer(SelectionOperator operator) {
        return operator.pageContainer;
    }

    public static PageMagnifierTool getMagnifier(SelectionOperator operator) {
        return operator.magnifier;
    }

    public static int getWorldRightY(SelectionOperator operator) {
        return operator.worldRightY;
    }

    /**
     * The handler is bound to the main looper, so work posted to it runs on the UI thread
     * whichever thread builds the operator.
     */
    public SelectionOperator(ReaderPageContainer pageContainer) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pageContainer = pageContainer;
        this.textSelection = new QRTextSelection();
    }

    /**
     * Must run before any gesture: clearSelection, stopSelection, moveSelection and
     * releaseSelection use the magnifier or share menu without null checks.
     */
    public void attachToActivity(Activity activity) {
        this.magnifier = new PageMagnifierTool(activity);
        this.magnifier.setTargetView(this.pageContainer);
        this.shareMenuView = new ShareMenuView(this, activity);
    }
    /**
     * Acts only when no selection is running and the container is in single-page mode, on a page
     * of type 0 or 2 that is a non-head text page. x is used as is, while y is converted to
     * page-local coordinates.
     */
    public void startSelection(float x, float y) {
        if(!selecting && pageContainer.isSinglePageMode()) {
            int posY = (int) y;
            int pos = pageContainer.findPageAtOffset(posY);
            if (pos != -1 && (pageContainer.getPageType(pos) == 0 || pageContainer.getPageType(pos) == 2)) {
                float convertX = x;
                float convertY = pageContainer.computeOffsetBefore(y, pos);
                QRPagePresenter presenter = pageContainer.getPresenterAt(pos);
                if (presenter instanceof QRTextPagePresenter && !presenter.isHeadPage()) {
                    QRTextPagePresenter textPresenter = (QRTextPagePresenter) presenter;
                    QRTextRegion region = textPresenter.getRegionAt(convertX, convertY);
                    if (region != null && region.getPosition() instanceof QRTextWordRegionPosition) {
                        hasSelectionAt((int) convertX, (int) convertY, textPresenter);
                        // findNearestPoint uses an unlimited threshold, so it returns 0 only when
                        // the selection is empty, for example when no word was selected.
                        int endPoint = findNearestPoint((int) convertX, (int) convertY, textPresenter);
                        if (endPoint != 0) {
                            this.selecting = true;
                            if (this.pageContainer.isSinglePageMode()) {
                                this.pageContainer.getManager().setSelecting(true);
                            }
                            extendSelection(endPoint, (int) convertX, (int) convertY, textPresenter);
                            if (this.magnifier != null) {
                                // The magnifier gets the raw container y, not the page-local
                                // convertY used for hit testing.
                                this.magnifier.show((int) convertX, (int) y);
                                this.magnifier.setTouchPoint((int) convertX, (int) y);
                                this.magnifier.moveTo((int) convertX, (int) y);
                            }
                        }
                    }
                    // Redraws whenever a text presenter was hit, even if no word was found there.
                    pageContainer.invalidateVisibleViews();
                }
            }
        }
    }
    /**
     * Returns true for every call while selecting, so the caller treats the move as consumed.
     */
    public boolean moveSelection(float x, float y) {
        if (!this.selecting) {
            return false;
        }
        Log.e(TAG, "onFingerMove x = " + x + ", y = " + y);
        // A negative coordinate starts an upward Scroller when none is running and cancels the
        // running one otherwise. It returns before any hit test.
        if (x < 0.0F || y < 0.0F) {
            if (this.scroller == null) {
                this.scroller = new SelectionOperator.Scroller(this, this.pageContainer, 1);
            } else {
                this.scroller.cancel();
                this.scroller = null;
            }
            return true;
        }
        if (this.scroller != null) {
            this.scroller.cancel();
            this.scroller = null;
        }
        int posY = (int) y;
        int pos = this.pageContainer.findPageAtOffset(posY);
        Log.e(TAG, "onFingerMove pos = " + pos);
        if (pos != -1) {
            float convertX = x;
            float convertY = this.pageContainer.computeOffsetBefore(y, pos);
            // The share menu stays hidden while the selection is being dragged.
            this.shareMenuView.hideMenu();
            Log.e(TAG, "onFingerMove convertX = " + convertX + ", convertY = " + convertY);
            QRPagePresenter presenter = this.pageContainer.getPresenterAt(pos);
            if (presenter instanceof QRTextPagePresenter) {
                QRTextPagePresenter textPresenter = (QRTextPagePresenter)presenter;
                // The active end set at start or by adjustSelectionStart is the one that follows
                // the finger; 0 means there is nothing to extend.
                int startPoint = getSelectionStartIndex();
                if (startPoint != 0) {
                    extendSelection(startPoint, (int) convertX, (int) convertY, textPresenter);
                    this.pageContainer.invalidateVisibleViews();
                    if (this.magnifier != null) {
                        this.magnifier.setTouchPoint((int) convertX, (int) y);
                        this.magnifier.moveTo((int) convertX, (int) y);
                    }
                }
            }
        }

        return true;
    }
    /**
     * Picks the end within 500 units of the touch. For example, left at 120 and right at 650 gives
     * END_LEFT; both at 600 gives 0, which is still stored as the active end, so later moves do
     * nothing.
     */
    public boolean adjustSelectionStart(float x, float y) {
        if (!this.selecting) {
            return false;
        }
        if (x < 0.0F || y < 0.0F) {
            return true;
        }
        int posY = (int) y;
        int pos = this.pageContainer.findPageAtOffset(posY);
        Log.e(TAG, "onDown x = " + x + ", y = " + y + ", pos = " + pos);
        if (pos != -1) {
            float convertX = x;
            float convertY = this.pageContainer.computeOffsetBefore(y, pos);
            Log.e(TAG, "onFingerMove convertX = " + convertX + ", convertY = " + convertY);
            QRPagePresenter presenter = this.pageContainer.getPresenterAt(pos);
            if (presenter instanceof QRTextPagePresenter) {
                QRTextPagePresenter textPresenter = (QRTextPagePresenter)presenter;
                int endPoint = pickNearestEnd((int) convertX, (int) convertY, 500.0f, textPresenter);
                this.textSelection.setActiveEnd(endPoint, (int) convertX, (int) convertY);
            }
        }
        return true;
    }
    /**
     * stopSelection leaves selecting set, so move and adjust calls still act on this selection
     * until clearSelection runs.
     */
    public boolean releaseSelection(float x, float y) {
        if (this.selecting) {
            this.shareMenuView.showMenu();
            stopSelection();
            return true;
        }
        return false;
    }
    public boolean abortSelection(float x, float y) {
        if(this.selecting) {
            clearSelection();
            return true;
        } else {
            return false;
        }
    }
    /**
     * Walks the visible pages in order. The first page that contains the selection start sets the
     * left bound, and the first that contains the end sets the right. Page-local y is converted
     * back to container coordinates.
     */
    public void updateWorldBounds() {
        int i = this.pageContainer.getFirstVisiblePage();
        int end = this.pageContainer.getLastVisiblePage();

        boolean isFoundLeft = false;
        boolean isFoundRight = false;
        while (i <= end) {
            QRPagePresenter presenter = this.pageContainer.getPresenterAt(i);
            if (!isFoundLeft) {
                QRTextSelection.Point point = getSelectionPoint(presenter.getTextPage(), END_LEFT);
                if (point != null) {
                    this.worldLeftX = point.x;
                    this.worldLeftY = (int) this.pageContainer.computeOffsetAfter((float) point.y, i);
                    isFoundLeft = true;
                }
            }
            if (!isFoundRight) {
                QRTextSelection.Point point = getSelectionPoint(presenter.getTextPage(), END_RIGHT);
                if (point != null) {
                    this.worldRightX = point.x;
                    this.worldRightY = (int) this.pageContainer.computeOffsetAfter((float) point.y, i);
                    isFoundRight = true;
                }
            }
            i++;
        }
        // An end not found on any visible page falls back to the container corner: (0,0) for the
        // left end and (width,height) for the right end.
        if (!isFoundLeft) {
            this.worldLeftX = 0;
            this.worldLeftY = 0;
        }
        if (!isFoundRight) {
            this.worldRightX = pageContainer.getWidth();
            this.worldRightY = pageContainer.getHeight();
        }
        Log.e(TAG, "isFoundLeft = " + isFoundLeft + ", isFoundRight = " + isFoundRight +
                ", mWorldLeftX = " + this.worldLeftX + ", mWorldLeftY = " + this.worldLeftY +
                ", mWorldRightX = " + this.worldRightX + ", mWorldRightY = " + this.worldRightY);
    }

    /**
     * The motion event is ignored; the answer depends only on selecting.
     */
    public boolean isSelectionActive(MotionEvent motionEvent) {
        return this.selecting;
    }

    public boolean isSelectionRunning() {
        return this.selecting;
    }
    /**
     * Returns the result of selectWordAt; startSelection ignores it and checks emptiness through
     * findNearestPoint.
     */
    private boolean hasSelectionAt(int x, int y, QRTextPagePresenter presenter) {
        return this.textSelection.selectWordAt(x, y, presenter);
    }
    protected int findNearestPoint(int convertX, int convertY, QRTextPagePresenter presenter) {
        return pickNearestEnd(convertX, convertY, 3.4028235E38f, presenter);
    }
    /**
     * Ties go to the left end: with both ends at distance 40 and threshold 500, END_LEFT is
     * returned. An empty selection, or a nearer end beyond the threshold, gives 0.
     */
    protected int pickNearestEnd(int convertX, int convertY, float maxMagnetization, QRTextPagePresenter presenter) {
        if (textSelection.isEmpty()) return 0;
        float distanceLeft = this.distanceToPoint(convertX, convertY, 1, presenter);
        float distanceRight = this.distanceToPoint(convertX, convertY, 2, presenter);
        if (distanceRight < distanceLeft) {
            if (distanceRight > maxMagnetization) return 0;
            return END_RIGHT;
        }
        if (distanceLeft <= maxMagnetization) return END_LEFT;
        return 0;
    }
    /**
     * An end that is not on this page counts as Float.MAX_VALUE, so it loses to any end that is on
     * the page.
     */
    private float distanceToPoint(int px, int py, int endId, QRTextPagePresenter presenter) {
        QRTextSelection.Point p = this.getSelectionPoint(presenter.getTextPage(), endId);
        if (p == null) {
            return Float.MAX_VALUE;
        }
        float dx = (float) (px - p.x);
        float dy = (float) (py - p.y);
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }
    /**
     * The end is chosen first so that extendTo moves that end to the point.
     */
    protected void extendSelection(int pos, int convertX, int convertY, QRTextPagePresenter presenter) {
        this.textSelection.setActiveEnd(pos, convertX, convertY);
        this.textSelection.extendTo(presenter, convertX, convertY);
    }
    protected int getSelectionStartIndex() {
        return this.textSelection.getActiveEnd();
    }
    public void clearSelection() {
        this.textSelection.clear();
        this.pageContainer.invalidateVisibleViews();
        this.magnifier.dismissMagnifier();
        this.selecting = false;
        this.shareMenuView.hideMenu();
        if(this.pageContainer.isSinglePageMode()) {
            this.pageContainer.getManager().setSelecting(false);
        }
    }
    /**
     * 0 gives null, 1 gives the start area's left edge, and any other value the end area's right
     * edge. y is top plus descent, and the area height is carried along. Null also results when
     * that end lies off this page.
     */
    public QRTextSelection.Point getSelectionPoint(QRTextPage textPage, int pos) {
        QRTextSelection.Point point = null;
        switch (pos) {
            case 0:
                break;
            case 1:
                QRTextElementArea left;
                if (this.textSelection.isStartOffPage(textPage)) break;
                left = this.textSelection.getStartArea(textPage);
                if (left != null) {
                    point = new QRTextSelection.Point((int) left.startX, (int) (left.top + left.descent), (int) left.height);
                }
                break;
            default:
                if (this.textSelection.isEndOffPage(textPage)) break;
                QRTextElementArea right = this.textSelection.getEndArea(textPage);
                if (right != null) {
                    point = new QRTextSelection.Point((int) right.endX, (int) (right.top + right.descent), (int) right.height);
                }
                break;
        }
        return point;
    }

    public QRTextSelection getTextSelection() {
        return textSelection;
    }
    public String getSelectedText() {
        SelectionOperator.QRTextTraverser traverser = new SelectionOperator.QRTextTraverser();
        traverser.appendAreas(this.textSelection.getSelectedAreas());
        traverser.setSpaceFlags(this.textSelection.getSpaceFlags());
        return traverser.getText();
    }
    /**
     * Hides the magnifier rather than dismissing it, and cancels any auto-scroll; the selection
     * itself is kept.
     */
    public void stopSelection() {
        this.textSelection.onSelectionFinished();
        this.magnifier.hideMagnifier();
        if(this.scroller != null) {
            this.scroller.cancel();
            this.scroller = null;
        }
    }
    /**
     * Scheduling a runnable again replaces its previous schedule. The timer is a daemon and is
     * created on first use, under the same lock.
     */
    public final void scheduleTask(Runnable task, long delay) {
        synchronized(this.lock) {
            this.removeTask(task);
            this.delays.put(task, delay);
            if(this.scrollTimer == null) {
                this.scrollTimer = new Timer(true);
            }
            if(this.scrollTimer != null) {
                this.scheduleTimerTask(task, delay);
            }

        }
    }

    /**
     * The first run comes after half the delay, then repeats every delay; the Scroller's 300 gives
     * runs at 150, 450, 750 and so on.
     */
    private void scheduleTimerTask(Runnable task, long delay) {
        DelayedPostTask timerTask = new DelayedPostTask(this, task);
        this.scrollTimer.schedule(timerTask, delay / 2L, delay);
        this.tasks.put(task, timerTask);
    }

    /**
     * Cancels only this runnable's task; the Timer thread itself is never cancelled here.
     */
    public final void removeTask(Runnable task) {
        synchronized(this.lock) {
            TimerTask timerTask = this.tasks.get(task);
            if(timerTask != null) {
                timerTask.cancel();
                this.tasks.remove(task);
            }

            this.delays.remove(task);
        }
    }

    /**
     * Collects selected word areas into one string, with newlines between paragraphs and spaces
     * taken from a flag map.
     */
    public static class QRTextTraverser {
        private final StringBuilder builder = new StringBuilder();
        private Map<String, Boolean> spaceFlags = new HashMap<>();

        /**
         * Sorts the caller's list in place with AreaComparator and skips areas that are not words.
         * A newline is added whenever the paragraph index changes.
         */
        public void appendAreas(List<QRTextElementArea> areas) {
            if(areas != null && areas.size() > 0) {
                Collections.sort(areas, new AreaComparator(this));
                // Starts from the first area's paragraph, so the text never begins with a newline.
                int lastY = areas.get(0).getParagraphIndex();

                for(QRTextElementArea area : areas) {
                    if(area.element instanceof QRTextWord) {
                        QRTextWord word = (QRTextWord)area.element;
                        int endY = area.getElementIndex();
                        if(lastY != area.getParagraphIndex()) {
                            this.builder.append('\n');
                            lastY = area.getParagraphIndex();
                        }

                        this.appendWord(word, area.getCharIndex(), area.length);
                        // A space check happens only when the area's char index is the word's last
                        // char; for example, char index 4 in a word of length 5.
                        if(word.length == area.getCharIndex() + 1) {
                            this.appendSpace(area.getParagraphIndex(), endY);
                        }
                    }
                }
            }

        }

        /**
         * Replaces the default empty map; appendSpace calls get on it, so it must not be null.
         */
        public void setSpaceFlags(Map<String, Boolean> flags) {
            this.spaceFlags = flags;
        }

        /**
         * Copies length chars starting at the word's offset plus start from its shared char array.
         */
        public void appendWord(QRTextWord word, int start, int length) {
            this.builder.append(word.chars, word.offset + start, length);
        }

        /**
         * The key is the paragraph index and the next element index, so (3,7) looks up "3,8". A
         * space is added only for a true entry, and the return value is always false.
         */
        public boolean appendSpace(int x, int y) {
            Boolean value = this.spaceFlags.get(x + "," + (y + 1));
            if(value != null && value) {
                this.builder.append(" ");
            }

            return false;
        }

        /**
         * trim drops leading and trailing whitespace, including a space or newline added after the
         * last word.
         */
        public String getText() {
            return this.builder.toString().trim();
        }
    }

    /**
     * Schedules itself at 300 in the constructor. Direction 1 scrolls by -100 per run, direction 2
     * by +100, and any other value does nothing.
     */
    public static class Scroller implements Runnable {
        final SelectionOperator operator;
        private int direction = 0;
        private ReaderPageContainer container;

        public Scroller(SelectionOperator operator, ReaderPageContainer container, int dir) {
            this.operator = operator;
            this.container = container;
            this.direction = dir;
            operator.scheduleTask(this, 300L);
        }

        @Override
        public void run() {
            Log.e("SelectionOperator", "Scroller run");
            if(direction == 1) {
                this.container.scrollBy(0, -100);
            } else if(direction == 2) {
                this.container.scrollBy(0, 100);
            }

        }

        /**
         * Removes this runnable's task from the operator's timer; a run already in progress is not
         * interrupted.
         */
        public void cancel() {
            operator.removeTask(this);
        }
    }
}
