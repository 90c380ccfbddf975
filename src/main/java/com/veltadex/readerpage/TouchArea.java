package com.veltadex.readerpage;

import android.graphics.Rect;

/**
 * Rectangular tap target holding the Rect itself, so later changes to that Rect move the target.
 */
public final class TouchArea {
    private Rect bounds;

    public TouchArea(Rect rect) {
        this.bounds = rect;
    }

    public final boolean contains(int i, int i2) {
        // null bounds never match.
        if (this.bounds != null) {
            return this.bounds.contains(i, i2);
        }
        return false;
    }
}
