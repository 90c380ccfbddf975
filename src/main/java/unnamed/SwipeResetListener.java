/*
 * Listener that starts the layout's scale-down animation, with no listener of its own, once an
 * animation ends while the layout is not in scale mode.
 */
package unnamed;

import android.view.animation.Animation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeResetListener implements Animation.AnimationListener {
  final SwipeRefreshLayout layout;
  
  public SwipeResetListener(SwipeRefreshLayout swipeRefreshLayout) {
    layout = swipeRefreshLayout;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {
    if (!SwipeRefreshLayout.isScale(layout)) {
      SwipeRefreshLayout.startScaleDownAnimation(layout, null);
    }
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
