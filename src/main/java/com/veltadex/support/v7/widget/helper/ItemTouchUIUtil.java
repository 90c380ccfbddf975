package com.veltadex.support.v7.widget.helper;

import android.graphics.Canvas;
import android.view.View;

import com.veltadex.support.v7.widget.RecyclerView;

/**
 * Applies View changes in response to swipe and drag interactions.
 */
public interface ItemTouchUIUtil {

    /**
     * Draws the item view for the given <code>dX</code>, <code>dY</code> offsets.
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Draws over the item view for the given <code>dX</code>, <code>dY</code> offsets.
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Resets the changes applied to the view.
     */
    void clearView(View view);

    /**
     * Called when the view is selected.
     */
    void onSelected(View view);
}
