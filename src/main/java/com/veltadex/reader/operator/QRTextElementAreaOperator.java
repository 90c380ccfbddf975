package com.veltadex.reader.operator;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.model.highlight.QRTextRegion;
import com.veltadex.reader.model.highlight.QRTextWordRegionPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The laid-out areas of one page, in drawing order, and the regions built over them while they are
 * added. Consecutive word areas with the same position form one region; any other area ends the
 * current region.
 */
public class QRTextElementAreaOperator {
    /**
     * Shared with the regions, which copy their slice of it while holding its lock.
     */
    private final List<QRTextElementArea> mAreas = Collections.synchronizedList(new ArrayList<QRTextElementArea>());
    private final List<QRTextRegion> mRegions = Collections.synchronizedList(new ArrayList<QRTextRegion>());
    private QRTextRegion mCurrentRegion;

    public void clear() {
        synchronized (mAreas) {
            mAreas.clear();
            mRegions.clear();
            mCurrentRegion = null;
        }
    }

    public int size() {
        return mAreas.size();
    }

    public List<QRTextElementArea> areas() {
        return mAreas;
    }

    public QRTextElementArea getFirstArea() {
        synchronized (mAreas) {
            return mAreas.isEmpty() ? null : mAreas.get(0);
        }
    }

    public QRTextElementArea getLastArea() {
        synchronized (mAreas) {
            return mAreas.isEmpty() ? null : mAreas.get(mAreas.size() - 1);
        }
    }

    /**
     * The region is created before the area is appended, so its first index is the area's index.
     */
    public boolean add(QRTextElementArea area) {
        synchronized (mAreas) {
            QRTextRegion.Position position = null;
            if (area.element instanceof QRTextWord) {
                position = new QRTextWordRegionPosition(area, (QRTextWord) area.element);
            }
            if (position != null) {
                if (mCurrentRegion != null && mCurrentRegion.getPosition().equals(position)) {
                    mCurrentRegion.extend();
                } else {
                    mCurrentRegion = new QRTextRegion(position, mAreas, mAreas.size());
                    mRegions.add(mCurrentRegion);
                }
            } else {
                mCurrentRegion = null;
            }
            return mAreas.add(area);
        }
    }

    /**
     * The region nearest to (x, y), or null when none is within maxDistance. A region holding the
     * point has distance 0; on a tie the earlier region wins.
     */
    public QRTextRegion findRegion(float x, float y, int maxDistance) {
        QRTextRegion bestRegion = null;
        // maxDistance + 1 so a region exactly maxDistance away still counts
        long distance = (long) maxDistance + 1;
        synchronized (mAreas) {
            for (QRTextRegion region : mRegions) {
                final int d = region.distanceTo((int) x, (int) y);
                if (d < distance) {
                    bestRegion = region;
                    distance = d;
                }
            }
        }
        return bestRegion;
    }

    /**
     * The last region before (x, y) in reading order and the first one from there on; either may be
     * null.
     */
    public RegionPair findRegionsPair(int x, int y) {
        QRTextRegion before = null;
        QRTextRegion after = null;
        synchronized (mAreas) {
            for (QRTextRegion region : mRegions) {
                if (region.isBefore(x, y)) {
                    before = region;
                } else {
                    after = region;
                    break;
                }
            }
        }
        return new RegionPair(before, after);
    }

    public static class RegionPair {
        public final QRTextRegion before;
        public final QRTextRegion after;

        RegionPair(QRTextRegion before, QRTextRegion after) {
            this.before = before;
            this.after = after;
        }
    }
}
