/*
 * Collects a page's touch areas and reports whether any of them contains a point. Null entries are
 * skipped, and an empty list matches nothing.
 */
package com.veltadex.readerpage;

import java.util.ArrayList;
import java.util.List;

public final class TouchAreaList {
    private List areas = new ArrayList<>();

    public final void clear() {
        this.areas.clear();
    }

    public final void add(TouchArea touchArea) {
        this.areas.add(touchArea);
    }

    public final boolean hitTest(int x, int y) {
        for (TouchArea touchArea : (List<TouchArea>) this.areas) {
            if (touchArea != null && touchArea.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
