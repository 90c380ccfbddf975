/*
 * Keeps a text selection's highlight as a list of non-overlapping horizontal bands, ordered top to
 * bottom, built by merging one rectangle per selected element. Each added rectangle is split along
 * the edges of existing bands. Parts that overlap a band widen it, and parts in a gap, above the
 * first band or below the last become new bands. distanceTo and isBefore test a point against the
 * bands, and draw fills them.
 */
package com.veltadex.reader.presentation.presenter;

import android.graphics.Rect;

import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.model.QRTextElementArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 选择文字
 */
@SuppressWarnings("unused")
public class SelectionPresenter {
    public static final int MODE_FILL = 1;
    private final LinkedList<Rect> mRectList = new LinkedList<>();

    public SelectionPresenter(List<Rect> rectList) {
        for (Rect rect : rectList) {
            addRect(rect);
        }
    }

    public static SelectionPresenter parse(QRTextElementArea[] areas) {
        return parse(Arrays.asList(areas));
    }

    public static SelectionPresenter parse(List<QRTextElementArea> areaList) {
        List<Rect> rectList = new ArrayList<>(areaList.size());
        for (QRTextElementArea area : areaList) {
            // The top is moved down by the element's spaceHeight, so the spacing above a line is
            // not highlighted.
            Rect rect = new Rect((int) area.xStart, (int) (area.yStart + area.spaceHeight), (int) area.xEnd, (int) area.yEnd);
            rectList.add(rect);
        }
        return new SelectionPresenter(rectList);
    }

    public void addRect(final Rect newRect) {
        if (!mRectList.isEmpty()) {
            final int top = newRect.top;
            final int bottom = newRect.bottom;
            final ListIterator<Rect> iter = mRectList.listIterator();
            // Starting at the first band's top means no gap is found before the first band here;
            // the part above it is handled after the loop.
            int prevBottom = mRectList.getFirst().top;
            while (iter.hasNext()) {
                final Rect r = iter.next();
                // The part of newRect in the gap between the previous band and r becomes a new band.
                final int gapTop = Math.max(prevBottom, top);
                final int gapBottom = Math.min(r.top, bottom);
                if (gapTop < gapBottom) {
                    // Stepping back, adding and stepping forward inserts the gap band before r and
                    // leaves the iterator just after r again.
                    iter.previous();
                    iter.add(new Rect(newRect.left, gapTop, newRect.right, gapBottom));
                    iter.next();
                }
                prevBottom = r.bottom;
                // Bands wholly above the new rectangle are skipped. Because the list is ordered,
                // the first band wholly below it ends the loop.
                if (r.bottom <= top) {
                    continue;
                }
                if (r.top >= bottom) {
                    break;
                }

                // r straddles the new top, so its part above keeps the old width as a separate
                // band and only the overlapping part is widened. Example: band [0,10) with x
                // 0..50, adding y 5..20 with x 30..80, gives [0,5) 0..50, [5,10) 0..80, and
                // [10,20) 30..80 from the after-last step.
                if (r.top < top) {
                    final Rect before = new Rect(r);
                    before.bottom = top;
                    r.top = top;
                    iter.previous();
                    iter.add(before);
                    iter.next();
                }
                if (r.bottom > bottom) {
                    final Rect after = new Rect(r);
                    after.top = bottom;
                    r.bottom = bottom;
                    // The part of r below the new bottom is inserted after r with its old width;
                    // the iterator moves past it, so it is not widened.
                    iter.add(after);
                }
                r.left = Math.min(r.left, newRect.left);
                r.right = Math.max(r.right, newRect.right);
            }

            //Before First
            Rect first = mRectList.getFirst();
            if (top < first.top) {
                // Adds the part of the new rectangle above the first band, cut off at that band's
                // top.
                mRectList.add(0, new Rect(newRect.left, top, newRect.right, Math.min(bottom, first.top)));
            }
            //After Last
            Rect last = mRectList.getLast();
            if (bottom > last.bottom) {
                mRectList.add(new Rect(newRect.left,
                        Math.max(top, last.bottom),
                        newRect.right,
                        bottom));
            }
        } else {
            mRectList.add(new Rect(newRect));
        }
    }

    public int distanceTo(int x, int y) {
        // Distance is the larger of the horizontal and vertical gaps to a band, with edges counted
        // as inside, minimised over all bands. It is 0 inside any band and Integer.MAX_VALUE when
        // the list is empty.
        int distance = Integer.MAX_VALUE;
        for (Rect r : mRectList) {
            int xd = 0;
            if (r.left > x) {
                xd = r.left - x;
            } else if (r.right < x) {
                xd = x - r.right;
            }
            int yd = 0;
            if (r.top > y) {
                yd = r.top - y;
            } else if (r.bottom < y) {
                yd = y - r.bottom;
            }
            final int dist = Math.max(xd, yd);
            distance = Math.min(distance, dist);
            if (distance == 0) {
                break;
            }
        }
        return distance;
    }

    public boolean isBefore(int x, int y) {
        boolean result;
        for (Rect r : mRectList) {
            // True as soon as any band lies wholly above y, or starts above y and ends left of x.
            if ((r.bottom < y) || ((r.top < y) && (r.right < x))) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    public void draw(QRPaintContext paintContext, int mode) {
        // Only MODE_FILL draws anything; any other mode leaves the canvas untouched.
        if (mode == MODE_FILL) {
            for (final Iterator<Rect> cursor = mRectList.iterator(); cursor.hasNext(); ) {
                final Rect rect = cursor.next();
                paintContext.fillRect(rect);
            }
        }
    }

}
