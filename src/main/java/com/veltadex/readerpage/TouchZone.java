/*
 * Maps a touch to zone 0 for the right third, 1 for the left third and 2 for the middle.
 */
package com.veltadex.readerpage;

import android.view.View;

public final class TouchZone {
    public static int getTouchZone(float x, float y, int width, int height) {
        int top = 4 * (height / 5);
        int w3 = width / 3;
        int margin = 30 * width / 100;
        if (x >= w3 << 1) return 0;
        if (x < w3) return 1;
        // middle column: the bottom strip is split into its own zones
        if (y >= top) {
            if (x < margin) return 1;
            // With width 900, a bottom-strip touch at x above 450 gives 0.
            if (x > margin + (width / 5)) return 0;
        }
        return 2;
    }

    public static int getTouchZone(View view, float x, float y) {
        return getTouchZone(x, y, view.getWidth(), view.getHeight());
    }
}
