/*
 * Handles gestures for the reader page container. A tap outside the text selection and the menu
 * area is mapped to a left, center or right tap zone, and the left and right zones also turn the
 * page without animation in single-page mode. Long press, scroll and down events start, extend and
 * re-anchor a text selection, with points converted through toScreenX and toContentY. After a zone
 * tap, onSingleTapUp returns false; a tap on the selection or the menu area returns true.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veltadex.config.Log;
import com.veltadex.reader.view.container.ReaderPageContainer;

public class PageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ReaderPageContainer container;

    public PageGestureListener(ReaderPageContainer container) {
        this.container = container;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean processed = true;
        if (!container.getSelectionOperator().isPointInSelection(e.getX(), e.getY())
                && !container.isInMenuArea(e.getX(), e.getY())) {
            // The scroll flag set here lets PageScrollListener.onScrolled run its visible-item
            // checks once, even when a single-page scroll has dx 0 and page offset 0.
            ReaderPageContainer.accessEnsureTapAreas(container);
            container.scrollRequested = true;
            ReaderPageContainer.accessSetScrollFlag(container, true);
            /*   点击到左侧翻页区域   */
            if (ReaderPageContainer.accessLeftTapArea(container)
                    .contains((int) e.getX(), (int) e.getY())) {
                ReaderPageContainer.accessDispatchTapArea(container, 0);
                if (container.isSinglePageMode()) {
                    container.slidePrevPageNoAnim();
                }
            }
            /*   点击到中间区域   */
            else if (ReaderPageContainer.accessCenterTapArea(container)
                    .contains((int) e.getX(), (int) e.getY())) {
                ReaderPageContainer.accessDispatchTapArea(container, 1);
            }
            /*   点击到右侧翻页区域   */
            else if (ReaderPageContainer.accessRightTapArea(container)
                    .contains((int) e.getX(), (int) e.getY())) {
                ReaderPageContainer.accessDispatchTapArea(container, 2);
                if (container.isSinglePageMode()) {
                    container.slideNextPageNoAnim();
                }
            }
            // Zones are tested left, then center, then right, and the first match wins. A point in
            // no zone dispatches nothing, but the flags above stay set.
            processed = false;
        }
        return processed;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.e("ReaderPageContainer", "onLongPress e = " + e);
        container.getSelectionOperator()
                .startSelection(container.toScreenX(e.getX()), container.toContentY(e.getY()));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e("ReaderPageContainer", "onScroll e2 = " + e2);
        return container.getSelectionOperator()
                .moveSelection(container.toScreenX(e2.getX()), container.toContentY(e2.getY()));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.e("ReaderPageContainer", "onScroll e = " + e);
        boolean intercepted = false;
        // A running selection claims the down event by returning true and moves its start point;
        // otherwise false is returned.
        if (container.getSelectionOperator().isSelectionRunning()) {
            container.getSelectionOperator()
                    .adjustSelectionStart(container.toScreenX(e.getX()), container.toContentY(e.getY()));
            intercepted = true;
        }
        return intercepted;
    }
}
