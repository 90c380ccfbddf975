/*
 * Vertical list layout whose vertical scrolling can be turned off at runtime by a flag that is
 * combined with the parent's own answer.
 */
package com.veltadex.reader.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Adds a switch over canScrollVertically: false while scrolling is disabled, otherwise the
 * parent's result. Scrolling is enabled by default.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

  /**
   * Read on every canScrollVertically call, so a change applies at the next check.
   */
  private boolean scrollEnabled = true;

  public CustomLinearLayoutManager(Context context) {
    super(context);
  }

  public CustomLinearLayoutManager(
      Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  /**
   * This signature lets RecyclerView build the manager from XML attributes.
   */
  public CustomLinearLayoutManager(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean flag) {
    scrollEnabled = flag;
  }

  @Override public boolean canScrollVertically() {
    // Disabling can only remove scrolling; for a horizontal layout the parent returns false, so
    // the result stays false even when enabled.
    return scrollEnabled && super.canScrollVertically();
  }

  @Override
  public void measureChildWithMargins(View view, int widthSpec, int heightSpec) {
      // Delegates unchanged to the parent measurement.
      super.measureChildWithMargins(view, widthSpec, heightSpec);
  }
}
