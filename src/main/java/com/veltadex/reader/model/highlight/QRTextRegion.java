/*
 * Describes a region as a contiguous run of element areas in a shared list, starting with one area
 * and grown one at a time by extend. The areas are copied into a cached array on demand, which
 * feeds the bounding edges and a lazily built SelectionPresenter used for distance and ordering
 * against a point. The nested Position locates a region by chapter, paragraph, an element index
 * range and a character index.
 */
package com.veltadex.reader.model.highlight;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.presentation.presenter.SelectionPresenter;

import java.util.List;

public class QRTextRegion {
    private Position mPosition;
    private List<QRTextElementArea> mAreaList;
    /**
     * The region covers list indexes from mFromIndex up to but not including mToIndex, so it
     * always holds at least one area.
     */
    private int mFromIndex;
    private int mToIndex;
    /**
     * Cached copy of the covered areas, rebuilt whenever its length no longer matches the index
     * range.
     */
    private QRTextElementArea[] mAreas;
    private SelectionPresenter mPresenter;

    public QRTextRegion(Position position, List<QRTextElementArea> areaList, int fromIndex) {
        mPosition = position;
        mAreaList = areaList;
        mFromIndex = fromIndex;
        mToIndex = fromIndex + 1;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void extend() {
        ++mToIndex;
    }

    public QRTextElementArea[] textAreas() {
        // A length check spots staleness because extend only raises mToIndex; e.g. from index 4
        // after two extend calls the range is 4 to 7, so a cached array of length 1 is rebuilt
        // with three areas.
        if (mAreas == null || mAreas.length != mToIndex - mFromIndex) {
            // Holds the list's monitor during the copy, excluding other blocks that lock the same
            // list.
            synchronized (mAreaList) {
                mAreas = new QRTextElementArea[mToIndex - mFromIndex];
                for (int i = 0; i < mAreas.length; ++i) {
                    mAreas[i] = mAreaList.get(mFromIndex + i);
                }
            }
        }
        return mAreas;
    }

    public QRTextElementArea getFirstArea() {
        return textAreas()[0];
    }
    public QRTextElementArea getLastArea() {
        QRTextElementArea[] area = textAreas();
        return area[area.length - 1];
    }

    public float getLeft() {
        // Starts from Integer.MAX_VALUE, but the array is never empty, so the result is always a
        // real xStart.
        float result = Integer.MAX_VALUE;
        for (QRTextElementArea area: textAreas()) {
            result = Math.min(area.xStart, result);
        }
        return result;
    }

    public float getRight() {
        float result = Integer.MIN_VALUE;
        for (QRTextElementArea area: textAreas()) {
            result = Math.max(area.xEnd, result);
        }
        return result;
    }

    /**
     * Top and bottom take the first and last areas, relying on the list being in reading order.
     */
    public float getTop() {
        return getFirstArea().yStart;
    }

    public float getBottom() {
        return getLastArea().yEnd;
    }

    public int distanceTo(int x, int y) {
        return getPresenter().distanceTo(x, y);
    }

    public boolean isBefore(int x, int y) {
        return getPresenter().isBefore(x, y);
    }

    public SelectionPresenter getPresenter() {
        // Parsed once on first use and kept, also for distanceTo and isBefore.
        if (mPresenter == null) {
            mPresenter = SelectionPresenter.parse(textAreas());
        }
        return mPresenter;
    }

    /**
     * Unlike QRTextPosition, a Position spans an element range, so comparisons treat overlapping
     * ranges as the same place and only then look at charIndex.
     */
    public static abstract class Position implements Comparable<Position> {
        public int chapterId;
        public int paragraphIndex;
        public int startElementIndex;
        public int endElementIndex;
        public int charIndex;

        /**
         * This constructor leaves chapterId at 0.
         */
        protected Position(int paragraphIndex, int startElementIndex, int endElementIndex, int charIndex) {
            this.paragraphIndex = paragraphIndex;
            this.startElementIndex = startElementIndex;
            this.endElementIndex = endElementIndex;
            this.charIndex = charIndex;
        }

        protected Position(int chapterId, int paragraphIndex, int startElementIndex, int endElementIndex, int charIndex) {
            this.chapterId = chapterId;
            this.paragraphIndex = paragraphIndex;
            this.startElementIndex = startElementIndex;
            this.endElementIndex = endElementIndex;
            this.charIndex = charIndex;
        }

        public boolean accepts(QRTextElementArea area) {
            // True when chapter and paragraph match, the area's element index lies in the range
            // and its charIndex is equal.
            return compareTo(area) == 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Position)) {
                return false;
            }
            Position p = (Position) o;
            // Equality needs all five fields identical, stricter than compareTo returning 0 for
            // overlapping ranges.
            return
                    chapterId == p.chapterId &&
                            paragraphIndex == p.paragraphIndex &&
                            startElementIndex == p.startElementIndex &&
                            endElementIndex == p.endElementIndex &&
                            charIndex == p.charIndex;
        }

        @Override
        public int compareTo(Position p) {
            if (chapterId != p.chapterId) {
                return chapterId < p.chapterId ? -1 : 1;
            }
            if (paragraphIndex != p.paragraphIndex) {
                return paragraphIndex < p.paragraphIndex ? -1 : 1;
            }
            // Ranges that do not overlap decide the order; e.g. elements 2 to 4 sort before 5 to
            // 7, while 2 to 4 and 3 to 6 fall through to charIndex.
            if (endElementIndex < p.startElementIndex) {
                return -1;
            }
            if (startElementIndex > p.endElementIndex) {
                return 1;
            }
            // 字符位置不同时按字符位置排序
            if (charIndex != p.charIndex) {
                return charIndex < p.charIndex ? -1 : 1;
            }
            return 0;
        }

        public int compareTo(QRTextElementArea area) {
            if (chapterId != area.getChapterId()) {
                return chapterId < area.getChapterId() ? -1 : 1;
            }
            if (paragraphIndex != area.getParagraphIndex()) {
                return paragraphIndex < area.getParagraphIndex() ? -1 : 1;
            }
            if (endElementIndex < area.getElementIndex()) {
                return -1;
            }
            if (startElementIndex > area.getElementIndex()) {
                return 1;
            }
            // 字符位置不同时一律视为较小
            if (charIndex != area.getCharIndex()) {
                // Any char mismatch gives -1 whichever index is larger; e.g. range 3 to 5 with
                // charIndex 0 against an area at element 4, char 2, returns -1, and so does
                // charIndex 2 against char 0.
                return -1;
            }
            return 0;
        }

        public int compareTo(QRTextPosition position) {
            if (chapterId != position.getChapterId()) {
                return chapterId < position.getChapterId() ? -1 : 1;
            }
            int paragraphIndex = position.getParagraphIndex();
            if (this.paragraphIndex != paragraphIndex) {
                return this.paragraphIndex < paragraphIndex ? -1 : 1;
            }

            int elementIndex = position.getElementIndex();
            if (this.endElementIndex < elementIndex) {
                return -1;
            } else if (this.startElementIndex > elementIndex) {
                return 1;
            }
            int charIndex = position.getCharIndex();
            // 字符位置不同时一律视为较小
            if (this.charIndex != charIndex) {
                // Same rule as for areas, so a differing charIndex inside the range never compares
                // as after the text position.
                return -1;
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "chapterId=" + chapterId +
                    ", paragraphIndex=" + paragraphIndex +
                    ", startElementIndex=" + startElementIndex +
                    ", endElementIndex=" + endElementIndex +
                    ", charIndex=" + charIndex +
                    '}';
        }
    }
}
