package com.veltadex.reader.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veltadex.support.v7.widget.LinearLayoutManager;

/**
 * Adds a switch over a_3: false while scrolling is disabled, otherwise the parent's result.
 * Scrolling is enabled by default.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

  private boolean scrollEnabled = true;

  public CustomLinearLayoutManager(Context context) {
    super(context);
  }

  public CustomLinearLayoutManager(
      Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CustomLinearLayoutManager(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setScrollEnabled(boolean flag) {
    scrollEnabled = flag;
  }

  @Override public boolean a_3() {
    return scrollEnabled && super.a_3();
  }

  @Override
  public void a(View view, int widthSpec, int heightSpec) {
      super.a(view, widthSpec, heightSpec);
  }
}
