/*
 * Animation that scales the refresh spinner up, passing the frame fraction from 0 to 1 straight to
 * the layout as the animation progress.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeProgressAnimation
extends Animation
{
  final SwipeRefreshLayout layout;

  public SwipeProgressAnimation(SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.layout = paramSwipeRefreshLayout;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    SwipeRefreshLayout.setAnimationProgress(this.layout, paramFloat);
  }
}
