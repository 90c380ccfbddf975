/*
 * Hit-tests a point against a Rect held by reference; a null Rect matches nothing.
 */
package com.veltadex.readerpage;

import android.graphics.Rect;

public final class TouchArea {
    private Rect bounds;

    public TouchArea(Rect rect) {
        this.bounds = rect;
    }

    public final boolean contains(int x, int y) {
        if (this.bounds != null) {
            return this.bounds.contains(x, y);
        }
        return false;
    }
}
