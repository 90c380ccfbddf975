/*
 * Turns touch gestures on a scrolling reader container into a text selection. A long press on a
 * word of a text page starts select mode; each later finger-down picks the nearer selection cursor
 * and each move drags it. Lifting the finger shows a copy/share popup placed above or below the
 * selection. One QRTextSelection is shared by the gesture handlers, the cursor-point lookup and
 * the popup, and a magnifier follows the finger while dragging. A move with a negative coordinate
 * toggles an upward auto-scroll, which a Timer drives through a main-thread Handler. initMagnifier
 * creates the popup and magnifier that later handlers use without null checks, so it needs to run
 * before gestures arrive.
 */
package com.veltadex.reader.operator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltadex.Constant;
import com.veltadex.IReaderPage;
import com.veltadex.R;
import com.veltadex.config.Log;
import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;
import com.veltadex.net.http.Http;
import com.veltadex.online.OnlineChapter;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.model.highlight.QRTextRegion;
import com.veltadex.reader.model.highlight.QRTextSelection;
import com.veltadex.reader.model.highlight.QRTextWordRegionPosition;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPagePresenter;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.utils.PageMagnifierUtil;
import com.veltadex.view.utils.ViewStyleManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SelectionOperator {
    /**
     * Set by a long press that finds a cursor and cleared only in releaseSelection; while it is
     * true the touch handlers return true and onInterceptTouchEvent claims events.
     */
    private boolean mIsSelectMode = false;
    private ReaderPageContainer mContainer;
    private QRTextSelection mSelection;

    public SelectionOperator(ReaderPageContainer container) {
        mContainer = container;
        // The same selection object lives for the whole operator; it is cleared and restarted
        // rather than replaced.
        mSelection = new QRTextSelection();
    }

    private PageMagnifierUtil mPageMagnifierUtil;
    /**
     * Both the magnifier and the popup need an Activity, so they are built here instead of in the
     * constructor.
     */
    public void initMagnifier(Activity act) {
        mPageMagnifierUtil = new PageMagnifierUtil(act);
        mPageMagnifierUtil.setViewSnapshot(mContainer);

        mPopupMenuView = new PopupMenuView(act);
    }

    /**
     * Starts selection mode; ignored while already selecting or when the container is not in slide
     * mode.
     */
    public void onFingerLongPress(float x, float y) {
        if (mIsSelectMode || !mContainer.isSlideMode()) {
            return;
        }
        int pos = mContainer.findPosByHeight((int) y);

        // A touch outside any page, or on a page whose type is not 0, cannot start a selection.
        if (pos == -1 || mContainer.getPageType(pos) != 0) {
            return;
        }
        // Page presenters work in child coordinates, so y is converted for the page found at pos;
        // x is used unchanged.
        float convertY = mContainer.convertYInChild(y, pos);
        QRPagePresenter pp = mContainer.findPagePresenter(pos);
        if (pp instanceof QRTextPagePresenter && !pp.isHeadPage()) {
            QRTextPagePresenter tpp = (QRTextPagePresenter) pp;
            QRTextRegion region = tpp.findRegion(x, convertY);
            if (region != null) {
                QRTextRegion.Position position = region.getPosition();
                if (position instanceof QRTextWordRegionPosition) {
                    // The selection is started at the touch point, then the nearer end is chosen
                    // with no distance limit; that search returns 0 only when the selection is
                    // empty.
                    initSelection((int) x, (int) convertY, tpp);
                    int direct = findSelectionCursor((int) x, (int) convertY, tpp);
                    if (direct != 0) {
                        mIsSelectMode = true;
                        if (mContainer.isSlideMode()) {
                            // Pulling is disabled for the whole selection and re-enabled in
                            // releaseSelection.
                            mContainer.getManager().setIfNeedPullDisable(true);
                        }
                        moveSelectionCursorTo(direct, (int) x, (int) convertY, tpp);
                        if (mPageMagnifierUtil != null) {
                            // The magnifier gets the raw container y, while the selection above
                            // uses the converted child y.
                            mPageMagnifierUtil.enableMagnifier((int) x, (int) y);
                            mPageMagnifierUtil.setSnapshotPoint((int) x, (int) y);
                            mPageMagnifierUtil.updateMagnifier((int) x, (int) y);
                        }
                    }
                }
            }
            // Redraws whenever a non-head text page was hit, even if no selection was started.
            mContainer.invalidateVisiableView();
        }
    }

    /**
     * Taps are handled on tap-up instead; see onFingerSingleTapUp.
     */
    public void onFingerSingleTap(float x, float y) {
    }

    public boolean onFingerMove(float x, float y) {
        if (!mIsSelectMode) {
            return false;
        }
        Log.d(TAG, "onFingerMove x = " + x + ", y = " + y);
        // A negative coordinate toggles upward auto-scroll: the first such event starts a Scroller
        // and the next one stops it, so a run of them alternates start, stop, start.
        if (x < 0 || y < 0) {
            if (mScroller == null) {
                mScroller = new Scroller(mContainer, Scroller.DIRECT_UP);
            } else {
                mScroller.stop();
                mScroller = null;
            }
        } else {
            // Any in-range move ends auto-scroll before the cursor is dragged.
            if (mScroller != null) {
                mScroller.stop();
                mScroller = null;
            }

            int pos = mContainer.findPosByHeight((int) y);
            Log.d(TAG, "onFingerMove pos = " + pos);
            // Moves between or outside pages are consumed without changing the selection.
            if (pos == -1) {
                return true;
            }

            float convertY = mContainer.convertYInChild(y, pos);
            // The popup stays hidden while dragging and is shown again in onUp.
            mPopupMenuView.hide();
            Log.d(TAG, "onFingerMove convertX = " + x + ", convertY = " + convertY);
            QRPagePresenter pagePresenter = mContainer.findPagePresenter(pos);
            if (pagePresenter instanceof QRTextPagePresenter) {
                QRTextPagePresenter tpp = (QRTextPagePresenter) pagePresenter;
                // The cursor was fixed in onFingerDown; 0 means that touch was not close to either
                // end, so the move changes nothing.
                int cursor = getSelectionCursorInMovement();
                if (cursor != 0) {
                    moveSelectionCursorTo(cursor, (int) x, (int) convertY, tpp);
                    mContainer.invalidateVisiableView();

                    if (mPageMagnifierUtil != null) {
                        mPageMagnifierUtil.setSnapshotPoint((int) x, (int) y);
                        mPageMagnifierUtil.updateMagnifier((int) x, (int) y);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Chooses which cursor a drag will move, but only within 500 of it. Example: cursor at
     * (100,200) and touch at (400,600) gives distance 500, which still selects it.
     */
    public boolean onFingerDown(float x, float y) {
        if (!mIsSelectMode) {
            return false;
        }
        if (!(x < 0 || y < 0)) {
            int pos = mContainer.findPosByHeight((int) y);
            Log.d(TAG, "onDown x = " + x + ", y = " + y + ", pos = " + pos);
            if (pos == -1) {
                return true;
            }
            float convertY = mContainer.convertYInChild(y, pos);
            Log.d(TAG, "onFingerMove convertX = " + x + ", convertY = " + convertY);
            QRPagePresenter pagePresenter = mContainer.findPagePresenter(pos);
            if (pagePresenter instanceof QRTextPagePresenter) {
                QRTextPagePresenter tpp = (QRTextPagePresenter) pagePresenter;
                int cursor = findSelectionCursor((int) x, (int) convertY, 500, tpp);
                // A result of 0 is stored too, so a touch far from both cursors makes later moves
                // do nothing until the next down.
                mSelection.setCursorInMovement(cursor, (int) x, (int) convertY);
            }
        }
        return true;
    }

    /**
     * Ends the drag but keeps the selection and select mode, so the popup can act on it.
     */
    public boolean onUp(float x, float y) {
        if (mIsSelectMode) {
            mPopupMenuView.show();
            stop();
            return true;
        } else {
            return false;
        }

    }

    /**
     * A tap while selecting drops the selection entirely.
     */
    public boolean onFingerSingleTapUp(float x, float y) {
        if (mIsSelectMode) {
            releaseSelection();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the moving cursor and its point before extending the selection to that point on the
     * given page.
     */
    protected void moveSelectionCursorTo(int which, int x, int y, QRTextPagePresenter page) {
        mSelection.setCursorInMovement(which, x, y);
        mSelection.expandTo(page, x, y);
    }

    /**
     * Finds the left and right cursors in container coordinates for the popup placement. It walks
     * the visible pages in order and keeps the first page that yields each cursor. An end that is
     * not visible falls back to the container's top-left (left cursor) or bottom-right (right
     * cursor).
     */
    public void computeWorldXY() {
        int firstPos = mContainer.findFirstVisibleItemPosition();
        int lastPos = mContainer.findLastVisibleItemPosition();
        boolean bFirst = false;
        boolean bLast = false;
        // The flags stop later pages from overwriting a cursor already found on an earlier page.
        for (int i = firstPos; i <= lastPos; i++) {
            QRPagePresenter page = mContainer.findPagePresenter(i);
            if (!bFirst) {
                QRTextSelection.Point leftPoint = getSelectionCursorPoint(page.getTextPage(), 1);
                if (leftPoint != null) {
                    mWorldLeftX = leftPoint.x;
                    mWorldLeftY = (int) mContainer.convertYInParent(leftPoint.y1, i);
                    bFirst = true;
                }
            }
            if (!bLast) {
                QRTextSelection.Point rightPoint = getSelectionCursorPoint(page.getTextPage(), 2);
                if (rightPoint != null) {
                    mWorldRightX = rightPoint.x;
                    mWorldRightY = (int) mContainer.convertYInParent(rightPoint.y1, i);
                    bLast = true;
                }
            }
        }
        if (!bFirst) {
            mWorldLeftX = 0;
            mWorldLeftY = 0;
        }
        if (!bLast) {
            mWorldRightX = mContainer.getWidth();
            mWorldRightY = mContainer.getHeight();
        }
        Log.d(TAG, "isFoundLeft = " + bFirst + ", isFoundRight = " + bLast
                + ", mWorldLeftX = " + mWorldLeftX + ", mWorldLeftY = " + mWorldLeftY
                + ", mWorldRightX = " + mWorldRightX + ", mWorldRightY = " + mWorldRightY);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mIsSelectMode;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Cursor positions in container coordinates; they are -1 until computeWorldXY first runs and
     * are read by getPopShowY.
     */
    private int mWorldLeftX = -1;
    private int mWorldLeftY = -1;
    private int mWorldRightX = -1;
    private int mWorldRightY = -1;

    private boolean initSelection(int x, int y, QRTextPagePresenter page) {
        return mSelection.start(x, y, page);
    }

    protected int findSelectionCursor(int x, int y, QRTextPagePresenter page) {
        return findSelectionCursor(x, y, Float.MAX_VALUE, page);
    }

    /**
     * Returns 1 for the left cursor, 2 for the right, or 0 for none. A tie goes to the left
     * cursor. Example: left 600 and right 700 with a limit of 500 gives 0, because the left cursor
     * is nearer but beyond the limit.
     */
    protected int findSelectionCursor(int x, int y, float maxDistance2, QRTextPagePresenter page) {
        int direction = 0;
        if (!mSelection.isEmpty()) {
            float distance2Left = distance2ToCursor(x, y, 1, page);
            float distance2Right = distance2ToCursor(x, y, 2, page);
            if (distance2Right < distance2Left) {
                if (distance2Right <= maxDistance2) {
                    direction = 2;
                }
            } else if (distance2Left <= maxDistance2) {
                direction = 1;
            }
        }
        return direction;
    }

    /**
     * Returns the plain Euclidean distance (the square root is taken) to the cursor point's x and
     * y1. It returns Float.MAX_VALUE when that end is not on this page, so the other end wins the
     * comparison.
     */
    private float distance2ToCursor(int x, int y, int cursorDirect, QRTextPagePresenter p) {
        QRTextSelection.Point point = getSelectionCursorPoint(p.getTextPage(), cursorDirect);
        if (point == null) {
            return Float.MAX_VALUE;
        }
        float dX = x - point.x;
        float dY = y - point.y1;
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    protected int getSelectionCursorInMovement() {
        return mSelection.getCursorInMovement();
    }

    /**
     * Undoes everything the long press set up: selection, magnifier, select mode, popup and the
     * pull lock.
     */
    public void releaseSelection() {
        mSelection.clear();
        mContainer.invalidateVisiableView();
        mPageMagnifierUtil.disableMagnifier();

        mIsSelectMode = false;
        mPopupMenuView.hide();
        if (mContainer.isSlideMode()) {
            mContainer.getManager().setIfNeedPullDisable(false);
        }
    }

    /**
     * Direction 1 gives the left edge of the start area; any other non-zero direction gives the
     * right edge of the end area; 0 gives null. The result is also null when the selection
     * continues past this page on that side, so a cursor point exists only on the page holding
     * that end.
     */
    public QRTextSelection.Point getSelectionCursorPoint(QRTextPage page, int direction) {
        QRTextSelection.Point point = null;
        if (direction == 1) {
            if (!mSelection.hasPartBeforePage(page)) {
                QRTextElementArea area = mSelection.getStartArea(page);
                if (area != null) {
                    point = new QRTextSelection.Point(
                            (int) area.xStart,
                            (int) (area.yStart + area.spaceHeight),
                            (int) area.yEnd
                    );
                }
            }
        } else if (direction != 0) {
            if (!mSelection.hasPartAfterPage(page)) {
                QRTextElementArea area = mSelection.getEndArea(page);
                if (area != null) {
                    point = new QRTextSelection.Point(
                            (int) area.xEnd,
                            (int) (area.yStart + area.spaceHeight),
                            (int) area.yEnd
                    );
                }
            }
        }
        return point;
    }

    public QRTextSelection getSelection() {
        return mSelection;
    }

    /**
     * Joins the selected areas into text, using the selection's space map to restore word gaps.
     */
    public String getSelectionText() {
        QRTextTraverser traverser = new QRTextTraverser();
        traverser.setMap(mSelection.getSpaceMap());
        traverser.traverse(mSelection.getSelectAreas());
        return traverser.getText();
    }

    private PopupMenuView mPopupMenuView;
    private class PopupMenuView extends View {
        private Activity mActivity;
        private Context mContext;
        private View mLayoutView = null;
        private PopupWindow mPopupWindow = null;
        private Button mCopyButton;
        private Button mShareButton;

        private Drawable mDrawableItemBg;
        private int mButtonCount = 0;

        public PopupMenuView(final Activity activity) {
            super(activity);
            mActivity = activity;
            mContext = activity;
            mButtonCount = 2;

            initView();
        }

        private void initView() {
            // inflate the popup menu layout
            mLayoutView = LayoutInflater.from(mActivity).inflate(
                    R.layout.qr_paopao_alert_dialog_0, null, false);
            mDrawableItemBg = mActivity.getResources().getDrawable(R.drawable.qr_select_left_btn_down_pressed);
            // The width fits two buttons side by side, each as wide as the drawable; the height
            // adds 16 to the drawable's height.
            mPopupWindow = new PopupWindow(mLayoutView, mDrawableItemBg.getIntrinsicWidth() * mButtonCount, mDrawableItemBg.getIntrinsicHeight() + 16);

            mCopyButton = (Button) mLayoutView.findViewById(R.id.pop_copy);
            mCopyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting happens only when a manager exists and the book has a non-zero net
                    // id; copying happens regardless.
                    QRReaderManager manager = mContainer.getManager();
                    if (manager != null) {
                        long bid = manager.getBookModel().getBookNetId();
                        if (bid != 0) {
                            ReportUtils.reportDC00547InReader(Http.getNetWorkTypeName(mContext), Constant.screenResolution, "515", String.valueOf(bid), "3", "");
                        }
                    }

                    // Uses the old android.text clipboard API, which takes plain text through
                    // setText.
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(getSelectText());
                    releaseSelection();
                }
            });

            mShareButton = (Button) mLayoutView.findViewById(R.id.pop_share);
            mShareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an old book, share does nothing and the selection stays visible.
                    IBook book = mContainer.getManager().getBookModel().getOldBook();
                    if (null == book) {
                        return;
                    }

                    // Text and chapter are read before releaseSelection, which clears the
                    // selection they come from.
                    String mShareStringWX = getSelectText();

                    // Stays 0 when the selection has no start position.
                    int chapterId = 0;
                    QRTextPosition pos = mSelection.getStartPosition();
                    if (null != pos) {
                        chapterId = pos.getChapterId();
                    }

                    releaseSelection();
                    ReportUtils.reportDC00547InReader(Http.getNetWorkTypeName(mContext), Constant.screenResolution, "516",
                            String.valueOf(book.getBookNetId()), "3", "");

                    // A chapter name is found only for an OnlineChapter of a multi-file book;
                    // otherwise an empty string is passed.
                    String btw_chapter = "";
                    MulitFile multiFile = book.getMulitFile();
                    if (multiFile != null) {
                        Log.d("share", "multiFile != null");
                        Object c = multiFile.getChapterInfo(chapterId);
                        if (c instanceof OnlineChapter) {
                            OnlineChapter oc = (OnlineChapter) c;
                            btw_chapter = oc.getChapterName();
                        }
                    }
                    // The share dialog opens only when the activity is an IReaderPage holding a
                    // non-null plugin interface.
                    PluginInterface plugin = null;
                    if (mActivity instanceof IReaderPage) {
                        Log.d("share", "change to IReaderPage");
                        plugin = ((IReaderPage) mActivity).mInterface;
                    }

                    if (plugin != null) {
                        Log.d("share", "plugin != null");
                        ReaderShare readshare = new ReaderShare(mActivity, book.getBookShortName(), book.getBookNetId(),
                                chapterId, btw_chapter,
                                mContext.getResources().getString(R.string.readpage_summary_share_title),
                                mShareStringWX, plugin);
                        readshare.showShareDialog();
                    }
                }
            });
        }

        public synchronized String getSelectText() {
            return SelectionOperator.this.getSelectionText();
        }

        /**
         * computeWorldXY must run first because getPopShowY reads the cursor positions it sets. x
         * centers the popup: a width of 1080 and a 200-wide drawable give (1080 - 400) / 2 = 340.
         */
        public void show() {
            Log.i("MENU VIEW", "SHOW!!!");
            computeWorldXY();
            int x = ((mContainer.getWidth() - (mDrawableItemBg.getIntrinsicWidth() * mButtonCount)) / 2);
            int y = this.getPopShowY();
            mPopupWindow.showAtLocation(mContainer, 0, x, y);
            ViewStyleManager.getInstance().changeStyle(mLayoutView);

            if (mPageMagnifierUtil != null) {
                mPageMagnifierUtil.removeMagnifier();
            }
        }

        public void hide() {
            Log.i("MENU VIEW", "HIDE!!!");
            mPopupWindow.dismiss();
        }

        /**
         * Prefers a spot above the left cursor, then below the right cursor, else the vertical
         * middle, switching the button backgrounds to match. Example with height 90 and top 400:
         * 400 - 90 - 60 = 250 > 0, so y = 400 - 90 - 18 - 22 = 270.
         */
        private int getPopShowY() {
            int popHight = mDrawableItemBg.getIntrinsicHeight();
            int popShowY;
            float topOfMarkView = mWorldLeftY + mContainer.getPaddingTop();
            if (topOfMarkView - popHight - (popHight * 2 / 3) > 0) {
                mCopyButton.setBackgroundResource(R.drawable.qr_pop_left_button_down_background);
                mShareButton.setBackgroundResource(R.drawable.qr_pop_right_button_down_background);
                popShowY = (int) topOfMarkView - popHight - popHight / 5 - 22;
            } else {
                float bottomOfMarkView = mWorldRightY + mContainer.getPaddingTop();
                // The popup fits below only if it ends above the container height plus its padding
                // height.
                if ((bottomOfMarkView + popHight + (popHight * 2 / 3)) < (mContainer.getHeight() + mContainer.getPaddingHeight())) {
                    mCopyButton.setBackgroundResource(R.drawable.qr_pop_left_button_up_background);
                    mShareButton.setBackgroundResource(R.drawable.qr_pop_right_button_up_background);
                    popShowY = (int) bottomOfMarkView + popHight * 2 / 5;
                } else {
                    mCopyButton.setBackgroundResource(R.drawable.qr_pop_left_button_down_background);
                    mShareButton.setBackgroundResource(R.drawable.qr_pop_right_button_down_background);
                    popShowY = ((mContainer.getHeight()) - popHight) / 2 - 22;
                }
            }
            return popShowY;
        }
    }

    /**
     * Ends the current drag but keeps select mode; the magnifier view is removed, not disabled,
     * and any auto-scroll is stopped.
     */
    public void stop() {
        mSelection.stop();
        mPageMagnifierUtil.removeMagnifier();
        if (mScroller != null) {
            mScroller.stop();
            mScroller = null;
        }
    }

    /**
     * Collects the characters of a list of element areas into one string; getText returns the
     * trimmed result.
     */
    public static class QRTextTraverser {
        private final StringBuilder mStringBuilder = new StringBuilder();
        private Map<String, Boolean> mSpaceMap = new HashMap<String, Boolean>();

        public void traverse(List<QRTextElementArea> areaList) {
            if (areaList == null || areaList.size() == 0) {
                return;
            }

            // Sorts the given list in place by the areas' own compareTo order before reading it.
            Collections.sort(areaList, new Comparator<QRTextElementArea>() {
                @Override
                public int compare(QRTextElementArea lhs, QRTextElementArea rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            // Areas whose element is not a QRTextWord add nothing to the text.
            for (QRTextElementArea area : areaList) {
                if (area.element instanceof QRTextWord) {
                    QRTextWord word = (QRTextWord) area.element;
                    int elementIndex = area.getElementIndex();
                    processWord(word, area.getCharIndex(), area.length);
                    // A following space is checked only when the area's char index is the word's
                    // last index, e.g. a word of length 5 with char index 4.
                    if (word.length == area.getCharIndex() + 1) {
                        processSpace(area.getParagraphIndex(), elementIndex);
                    }
                }
            }
        }

        public void setMap(Map<String, Boolean> map) {
            mSpaceMap = map;
        }

        public void processWord(QRTextWord word, int charIndex, int length) {
            // Copies length characters from the word's data, starting at the word offset plus the
            // char index.
            mStringBuilder.append(word.data, word.offset + charIndex, length);
        }

        public boolean processSpace(int paragraphIndex, int elementIndex) {
            // Looks up the gap after the element: paragraph 3, element 7 gives key "3,8". A space
            // is added only when the map holds true for that key; the method always returns false.
            String key = paragraphIndex + "," + (elementIndex + 1);
            Boolean value = mSpaceMap.get(key);
            if (value != null && value) {
                mStringBuilder.append(" ");
            }
            return false;
        }

        public String getText() {
            // Leading and trailing whitespace is removed, so a final appended space does not reach
            // the caller.
            return mStringBuilder.toString().trim();
        }

        public int getCount() {
            return mStringBuilder.length();
        }
    }


    /**
     * Non-null only while auto-scroll is running; onFingerMove and stop both reset it.
     */
    private Scroller mScroller = null;

    /**
     * Auto-scrolls the container 100 pixels per tick. Constructing it starts the shared timer and
     * registers it there; stop ends both.
     */
    public class Scroller implements Runnable {
        private ReaderPageContainer mContainer;

        public static final int DIRECT_UP = 1;
        public static final int DIRECT_DOWN = 2;

        private int mDirect = 0;

        public Scroller(ReaderPageContainer container, int direct) {
            mContainer = container;
            mDirect = direct;

            // The timer is started first, so addTimerTask schedules this scroller at once instead
            // of only recording it.
            startTimer();
            addTimerTask(this, PERIOD_DEFAULT);
        }

        @Override
        public void run() {
            Log.d(TAG, "Scroller run");
            // An upward scroll moves the content by -100 pixels on each tick.
            if (mDirect == DIRECT_UP) {
                mContainer.scrollBy(0, -100);
            } else if (mDirect == DIRECT_DOWN) {
                mContainer.scrollBy(0, 100);
            }
        }

        public void stop() {
            // Stopping the timer cancels the whole shared timer, not just this scroller's task.
            removeTimerTask(this);
            stopTimer();
        }
    }

    /**
     * Timer callbacks run on the timer's own thread; posting through this Handler runs the
     * runnables on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Timer mTimer;

    /**
     * The periods map keeps registrations across timer restarts; mTimerTasks holds only the tasks
     * scheduled on the current timer.
     */
    private final HashMap<Runnable,Long> mTimerTaskPeriods = new HashMap<Runnable,Long>();
    private final HashMap<Runnable,TimerTask> mTimerTasks = new HashMap<Runnable,TimerTask>();

    /**
     * With this period the first run comes after 150 ms and then every 300 ms.
     */
    public final static long PERIOD_DEFAULT = 300;

    private class MyTimerTask extends TimerTask {
        private final Runnable mRunnable;

        MyTimerTask(Runnable runnable) {
            mRunnable = runnable;
        }

        public void run() {
            mHandler.post(mRunnable);
        }
    }

    private final Object myTimerLock = new Object();
    /**
     * A new timer reschedules every registered runnable, so tasks added while it was stopped start
     * now.
     */
    public final void startTimer() {
        synchronized(myTimerLock) {
            if (mTimer == null) {
                mTimer = new Timer();
                for (Map.Entry<Runnable,Long> entry: mTimerTaskPeriods.entrySet()) {
                    addTimerTaskInternal(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * The live tasks are cleared but their periods are kept, so a later startTimer resumes them.
     */
    public final void stopTimer() {
        synchronized(myTimerLock) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mTimerTasks.clear();
            }
        }
    }

    /**
     * Any earlier registration is removed first, so a runnable is never scheduled twice.
     */
    public final void addTimerTask(Runnable runnable, long interval) {
        synchronized(myTimerLock) {
            removeTimerTask(runnable);
            mTimerTaskPeriods.put(runnable, interval);
            if (mTimer != null) {
                addTimerTaskInternal(runnable, interval);
            }
        }
    }

    /**
     * Callers hold myTimerLock and have checked mTimer is non-null. The first run is delayed by
     * half the interval.
     */
    private void addTimerTaskInternal(Runnable runnable, long interval) {
        final TimerTask task = new MyTimerTask(runnable);
        mTimer.schedule(task, interval / 2, interval);
        mTimerTasks.put(runnable, task);
    }

    /**
     * Removes the runnable from both maps, so a later startTimer will not bring it back.
     */
    public final void removeTimerTask(Runnable runnable) {
        synchronized(myTimerLock) {
            TimerTask task = mTimerTasks.get(runnable);
            if (task != null) {
                task.cancel();
                mTimerTasks.remove(runnable);
            }
            mTimerTaskPeriods.remove(runnable);
        }
    }

    public static final String TAG = "SelectionOperator";

}
