/*
 * Finds the RecyclerView child that a baseline crosses, where the baseline sits at a fraction of
 * the RecyclerView's width or height and is measured in on-screen coordinates.
 * getBaselineChildPosition walks the attached children in layout order and returns the adapter
 * position of the first child that isBaselineInChild accepts, or -1 when none does.
 */
package com.veltadex.reader.container;

import android.view.View;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewPagerHelper {

    public final static int DIRECTION_LEFT = 1;
    public final static int DIRECTION_RIGHT = 2;
    public final static int DIRECTION_TOP = 3;
    public final static int DIRECTION_BOTTOM = 4;

    public static int getBaselineChildPosition(RecyclerView recyclerView, int direction, float offsetPercent) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (isBaselineInChild(recyclerView, view, direction, offsetPercent)) {
                return recyclerView.getChildAdapterPosition(view);
            }
        }
        return -1;
    }


    public static boolean isBaselineInChild(RecyclerView recyclerView, View view, int direction, float offsetPercent) {
        int childCount = recyclerView.getChildCount();
        // With no children attached, the method returns false without measuring anything.
        if (childCount > 0) {
            int[] recyclerViewOnScreen = new int[2];
            int target = 0;
            int[] viewOnScreen = new int[2];
            recyclerView.getLocationOnScreen(recyclerViewOnScreen);
            // LEFT and TOP measure the fraction from the far edge, RIGHT and BOTTOM from the near
            // edge: for a width of 1000 at screen x 0 and offsetPercent 0.3, LEFT puts the line at
            // 700 and RIGHT at 300.
            if (direction == DIRECTION_LEFT) {
                target = recyclerViewOnScreen[0] + (int) (recyclerView.getWidth() * (1 - offsetPercent));
            } else if (direction == DIRECTION_RIGHT) {
                target = recyclerViewOnScreen[0] + (int) (recyclerView.getWidth() * offsetPercent);
            } else if (direction == DIRECTION_TOP) {
                target = recyclerViewOnScreen[1] + (int) (recyclerView.getHeight() * (1 - offsetPercent));
            } else if (direction == DIRECTION_BOTTOM) {
                target = recyclerViewOnScreen[1] + (int) (recyclerView.getHeight() * offsetPercent);
            }
            view.getLocationOnScreen(viewOnScreen);
            // Both edges count as inside, so a line exactly on the border between two children
            // matches the one met first in the loop; any other direction value returns false.
            if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
                if (viewOnScreen[0] <= target && viewOnScreen[0] + view.getWidth() >= target) {
                    return true;
                }
            } else if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
                if (viewOnScreen[1] <= target && viewOnScreen[1] + view.getHeight() >= target) {
                    return true;
                }
            }

        }

        return false;
    }
}
