/*
 * Animation that scales the refresh spinner down, passing one minus the frame fraction so progress
 * runs from 1 to 0.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeProgressHideAnimation
extends Animation
{
  final SwipeRefreshLayout layout;

  public SwipeProgressHideAnimation(SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.layout = paramSwipeRefreshLayout;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    SwipeRefreshLayout.setAnimationProgress(this.layout, 1.0F - paramFloat);
  }
}
