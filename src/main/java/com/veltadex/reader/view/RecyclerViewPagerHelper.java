/*
 * Finds which RecyclerView child covers a reference line set at a fraction of the RecyclerView's
 * width or height, using on-screen coordinates. isChildAtEdge places that line for orientation
 * codes 1 to 4 and checks whether the child's span contains it. findCenteredChildPosition scans
 * the children in order and returns viewPager.a_22 of the first match, or -1 when none match.
 */
package com.veltadex.reader.view;

import android.view.View;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewPagerHelper {

  public static boolean isChildAtEdge(RecyclerView viewGroup, View child, int orientation, float factor) {
    if (viewGroup.getChildCount() <= 0) {
      return false;
    }
    // On-screen coordinates make the parent and child positions comparable however deeply the
    // child is nested.
    final int[] contentCoords = new int[2];
    final int[] childCoords = new int[2];

    viewGroup.getLocationOnScreen(contentCoords);
    // 1、2 为水平方向，3、4 为竖直方向
    int coordinate = 0;
    if (orientation == 1) {
      // With left 0, width 1000 and factor 0.3, code 1 puts the line at 700 and code 2 at 300; any
      // code outside 1 to 4 leaves it at 0 and returns false.
      coordinate = contentCoords[0] + (int) (viewGroup.getWidth() * (1 - factor));
    } else if (orientation == 2) {
      coordinate = contentCoords[0] + (int) (viewGroup.getWidth() * factor);
    } else if (orientation == 3) {
      coordinate = contentCoords[1] + (int) (viewGroup.getHeight() * (1 - factor));
    } else if (orientation == 4) {
      coordinate = contentCoords[1] + (int) (viewGroup.getHeight() * factor);
    }

    child.getLocationOnScreen(childCoords);

    if (orientation == 1 || orientation == 2) {
      // Both ends are inclusive, so a child ending exactly at the line and one starting there both
      // match.
      if (childCoords[0] <= coordinate && childCoords[0] + child.getWidth() >= coordinate) {
        return true;
      }
    } else if (orientation == 3 || orientation == 4) {
      if (childCoords[1] <= coordinate && childCoords[1] + child.getHeight() >= coordinate) {
        return true;
      }
    }


    return false;
  }

  public static int findCenteredChildPosition(RecyclerView viewPager, int orientation, float factor) {
    int childCount = viewPager.getChildCount();
    // The first matching child in child order wins, which matters when two children touch the
    // line.
    for (int i = 0; i < childCount; i++) {
      View child = viewPager.getChildAt(i);

      if (isChildAtEdge(viewPager, child, orientation, factor)) {
        int position = viewPager.a_22(child);
        return position;
      }

    }

    // -1 is returned for an empty RecyclerView or when no child covers the line.
    return -1;
  }
}
