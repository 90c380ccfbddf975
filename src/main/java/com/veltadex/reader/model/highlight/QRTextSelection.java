package com.veltadex.reader.model.highlight;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextFixedPosition;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;

/**
 * The text selection: the region positions of its first and last char. It starts on the region
 * under a long press and grows or shrinks as one of its two handles is dragged. Handle codes are 1
 * for the start handle, 2 for the end handle and 0 for none.
 */
public class QRTextSelection extends QRTextHighlighting {
    public static final int CURSOR_NONE = 0;
    public static final int CURSOR_START = 1;
    public static final int CURSOR_END = 2;

    private QRTextRegion.Position mStartPosition;
    private QRTextRegion.Position mEndPosition;
    private int mCursorInMovement = CURSOR_NONE;
    private final Point mCursorInMovementPoint = new Point(-1, -1, -1);
    private QRTextPageBasePresenter mPresenter;

    /**
     * Where a handle is drawn: x, and the top (y1) and bottom (y2) of the char it stands by.
     */
    public static class Point {
        public int x;
        public int y1;
        public int y2;

        public Point(int x, int y1, int y2) {
            this.x = x;
            this.y1 = y1;
            this.y2 = y2;
        }
    }

    /**
     * Drops any old selection and selects the region nearest to (x, y) on the page, within the
     * page's selection distance. Returns false, leaving the selection empty, when there is none.
     */
    public boolean start(int x, int y, QRTextPageBasePresenter page) {
        clear();
        mPresenter = page;
        final QRTextRegion region = page.findRegion(x, y, page.maxSelectionDistance());
        if (region == null) {
            return false;
        }
        mStartPosition = region.getPosition();
        mEndPosition = mStartPosition;
        return true;
    }

    /**
     * Moves the handle in movement to the region nearest to (x, y) on the page. A handle dragged
     * past the other one swaps roles with it, so the start always stays before the end.
     */
    public void expandTo(QRTextPageBasePresenter page, int x, int y) {
        if (isEmpty()) {
            return;
        }
        mPresenter = page;
        mCursorInMovementPoint.x = x;
        mCursorInMovementPoint.y1 = y;
        mCursorInMovementPoint.y2 = y;
        final QRTextRegion region = page.findRegion(x, y, page.maxSelectionDistance());
        if (region == null) {
            return;
        }
        final QRTextRegion.Position position = region.getPosition();
        if (mCursorInMovement == CURSOR_END) {
            if (mStartPosition.compareTo(position) <= 0) {
                mEndPosition = position;
            } else {
                mEndPosition = mStartPosition;
                mStartPosition = position;
                mCursorInMovement = CURSOR_START;
            }
        } else {
            if (mEndPosition.compareTo(position) >= 0) {
                mStartPosition = position;
            } else {
                mStartPosition = mEndPosition;
                mEndPosition = position;
                mCursorInMovement = CURSOR_END;
            }
        }
    }

    public void setCursorInMovement(int cursor, int x, int y) {
        mCursorInMovement = cursor;
        mCursorInMovementPoint.x = x;
        mCursorInMovementPoint.y1 = y;
        mCursorInMovementPoint.y2 = y;
    }

    public int getCursorInMovement() {
        return mCursorInMovement;
    }

    /**
     * Ends the drag; the selection itself stays.
     */
    public void stop() {
        mCursorInMovement = CURSOR_NONE;
    }

    public void clear() {
        mStartPosition = null;
        mEndPosition = null;
        mCursorInMovement = CURSOR_NONE;
        mSelectAreas.clear();
        mSpaceMap.clear();
    }

    @Override
    public boolean isEmpty() {
        return mStartPosition == null;
    }

    @Override
    public int getBackgroundColor() {
        return mPresenter != null ? mPresenter.getSelectionBackgroundColor() : 0;
    }

    /**
     * The first selected char, or null when the selection is empty.
     */
    @Override
    public QRTextPosition getStartPosition() {
        if (isEmpty()) {
            return null;
        }
        return new QRTextFixedPosition(mStartPosition.chapterId, mStartPosition.paragraphIndex,
                mStartPosition.startElementIndex, mStartPosition.charIndex);
    }

    /**
     * The last selected char, or null when the selection is empty.
     */
    @Override
    public QRTextPosition getEndPosition() {
        if (isEmpty()) {
            return null;
        }
        return new QRTextFixedPosition(mEndPosition.chapterId, mEndPosition.paragraphIndex,
                mEndPosition.endElementIndex, mEndPosition.charIndex);
    }

    /**
     * The first area of the selection's first region on this page. When that region lies on an
     * earlier page, the page's first area; when it lies on a later page, null.
     */
    @Override
    public QRTextElementArea getStartArea(QRTextPage page) {
        if (isEmpty()) {
            return null;
        }
        final QRTextElementArea firstArea = page.areaOperator.getFirstArea();
        if (firstArea == null) {
            return null;
        }
        for (QRTextElementArea area : page.areaOperator.areas()) {
            if (mStartPosition.accepts(area)) {
                return area;
            }
        }
        return mStartPosition.compareTo(firstArea) <= 0 ? firstArea : null;
    }

    /**
     * The last area of the selection's last region on this page. When that region lies on a later
     * page, the page's last area; when it lies on an earlier page, null.
     */
    @Override
    public QRTextElementArea getEndArea(QRTextPage page) {
        if (isEmpty()) {
            return null;
        }
        final QRTextElementArea lastArea = page.areaOperator.getLastArea();
        if (lastArea == null) {
            return null;
        }
        QRTextElementArea endArea = null;
        for (QRTextElementArea area : page.areaOperator.areas()) {
            if (mEndPosition.accepts(area)) {
                endArea = area;
            } else if (endArea != null) {
                break;
            }
        }
        if (endArea != null) {
            return endArea;
        }
        return mEndPosition.compareTo(lastArea) >= 0 ? lastArea : null;
    }

    /**
     * True when the selection starts before the page's first area.
     */
    public boolean hasPartBeforePage(QRTextPage page) {
        if (isEmpty()) {
            return false;
        }
        final QRTextElementArea firstArea = page.areaOperator.getFirstArea();
        return firstArea != null && getStartPosition().compareTo(firstArea) < 0;
    }

    /**
     * True when the selection ends after the page's last area.
     */
    public boolean hasPartAfterPage(QRTextPage page) {
        if (isEmpty()) {
            return false;
        }
        final QRTextElementArea lastArea = page.areaOperator.getLastArea();
        return lastArea != null && mEndPosition.compareTo(lastArea) > 0;
    }
}
