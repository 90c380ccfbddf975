/*
 * Keeps one highlighted span, given by abstract start and end positions, and works out which
 * laid-out element areas of a page it covers. buildSelection cuts a page's areas down to the span,
 * merges them into a list that persists across calls, replaces the space map with the page's copy
 * and returns a presenter for that page's slice. The intersects methods test overlap with a page
 * or a region, and compareTo orders highlights.
 */
package com.veltadex.reader.model.highlight;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.presentation.presenter.SelectionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
1、记录当前页中所有被选中的区域
2、记录所有选中区中 全部的 元素
 */
public abstract class QRTextHighlighting implements Comparable<QRTextHighlighting> {

    /**
     * Areas gathered over every buildSelection call, kept unique by compareTo and pruned to the
     * current span.
     */
    public List<QRTextElementArea> mSelectAreas = new ArrayList<QRTextElementArea>();
    public Map<String, Boolean> mSpaceMap = new HashMap<String, Boolean>();

    public abstract int getBackgroundColor();

    public abstract QRTextPosition getStartPosition();
    public abstract QRTextElementArea getStartArea(QRTextPage page);
    public abstract QRTextPosition getEndPosition();
    public abstract QRTextElementArea getEndArea(QRTextPage page);

    public abstract boolean isEmpty();

    public boolean intersects(QRTextPage page) {
        // An empty highlight or a page with a null cursor never intersects; otherwise overlap is
        // strict, so a page whose end cursor equals the start position does not count.
        if (isEmpty() || page.startCursor.isNull() || page.endCursor.isNull()) {
            return false;
        }
        // 判断该页面中的选中区域中是否有在该page上
        return
        page.startCursor.compareTo(getEndPosition()) < 0
            && page.endCursor.compareTo(getStartPosition()) > 0;
    }

    public boolean intersects(QRTextRegion region) {
        QRTextRegion.Position position = region.getPosition();
        // The region must fall between start and end inclusive by Position's rules, where a
        // charIndex mismatch inside an element range compares as before.
        return !isEmpty()
                && position.compareTo(getStartPosition()) >= 0
                && position.compareTo(getEndPosition()) <= 0;
    }

    /*
    收集当前页中被选中的区域 并生成选区
     */
    public SelectionPresenter buildSelection(QRTextPage page) {
        final QRTextPosition startPosition = getStartPosition();
        final QRTextPosition endPosition = getEndPosition();
        int selectStartIndex = 0;
        int selectEndIndex = 0;
        List<QRTextElementArea> areas = page.areaOperator.areas();
        // 判定当前选中区域 在page的哪块area中
        for (int i = 0; i < areas.size(); ++i) {
            QRTextElementArea area = areas.get(i);
            // Only the leading run of areas before the start advances the start index, since i
            // must equal it; e.g. with five areas, start in area 1 and end in area 3, the loop
            // reaches start 1, breaks at area 4 with end 4, and the slice is areas 1 to 3.
            if (i == selectStartIndex && startPosition.compareTo(area) > 0) {
                ++selectStartIndex;
            } else if (endPosition.compareTo(area) < 0) {
                break;
            }
            ++selectEndIndex;
        }

        // 拿到当前Page中的所有被选中的区域
        areas = areas.subList(selectStartIndex, selectEndIndex);
        for (QRTextElementArea area: areas) {
            boolean flag = false;
            for (int i = mSelectAreas.size() - 1; i >= 0; i--) {
                QRTextElementArea area2 = mSelectAreas.get(i);
                if (area2.compareTo(area) == 0) {
                    flag = true;
                }
            }
            if (!flag) {
                mSelectAreas.add(area);
            }
        }
        // 移除不在选中范围内的区域
        for (int i = mSelectAreas.size() - 1; i >= 0; i--) {
            QRTextElementArea area = mSelectAreas.get(i);
            if (area.compareTo(startPosition) < 0 || area.compareTo(endPosition) > 0) {
                mSelectAreas.remove(i);
            }
        }
        // 复制page页中的空格信息
        mSpaceMap = new HashMap<String, Boolean>(page.spaceMap);
        // The presenter is built from this page's slice only, not from the accumulated
        // mSelectAreas.
        return SelectionPresenter.parse(areas);
    }

    public List<QRTextElementArea> getSelectAreas() {

        return mSelectAreas;
    }

    public Map<String, Boolean> getSpaceMap() {
        return mSpaceMap;
    }

    @Override
    public int compareTo(QRTextHighlighting other) {
        // Highlights sort by start position; equal starts fall back to the end position.
        int result = getStartPosition().compareTo(other.getStartPosition());
        return result != 0 ? result : getEndPosition().compareTo(other.getEndPosition());
    }
}
