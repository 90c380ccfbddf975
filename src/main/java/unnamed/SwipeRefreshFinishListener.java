/*
 * Finishes the circle's entry or exit animation according to whether the layout is refreshing at
 * its end. If refreshing, the spinner is started at full alpha and the listener may be notified.
 * If not, the spinner is stopped, hidden and reset to its starting scale or position.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeRefreshFinishListener implements Animation.AnimationListener {
  final SwipeRefreshLayout layout;
  
  public SwipeRefreshFinishListener(SwipeRefreshLayout paramSwipeRefreshLayout) {
    layout = paramSwipeRefreshLayout;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {
    if (SwipeRefreshLayout.isRefreshing(layout)) {
      SwipeRefreshLayout.getProgress(layout).setAlpha(255);
      SwipeRefreshLayout.getProgress(layout).start();
      // The listener is called only when shouldNotify is set and a listener exists.
      if ((SwipeRefreshLayout.shouldNotify(layout)) && (SwipeRefreshLayout.getRefreshListener(layout) != null))
        SwipeRefreshLayout.getRefreshListener(this.layout).onRefresh();
    }
    else {
      // Stops and hides the spinner, and restores full alpha so the next appearance starts
      // visible.
      SwipeRefreshLayout.getProgress(layout).stop();
      SwipeRefreshLayout.getCircleView(layout).setVisibility(View.GONE);
      SwipeRefreshLayout.setColorViewAlpha(layout, 255);
      if (SwipeRefreshLayout.isScale(layout)) {
        SwipeRefreshLayout.setAnimationProgress(layout, 0.0F);
      } else {
        // Without scaling, the circle is moved back by the difference between the original and
        // current top offsets.
        SwipeRefreshLayout.setTargetOffsetTopAndBottom(layout, layout.originalOffsetTop - SwipeRefreshLayout.getCurrentTargetOffsetTop(layout), true);
      }
    }
    // In both branches, the circle's new top is stored as the current offset so that later moves
    // start from the right place.
    SwipeRefreshLayout.setCurrentTargetOffsetTop(layout, SwipeRefreshLayout.getCircleView(layout).getTop());
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
