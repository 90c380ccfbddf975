/*
 * Animation that shrinks the refresh spinner to nothing while moving it back to its start
 * position.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeShrinkAnimation
  extends Animation
{
  final SwipeRefreshLayout layout;

  public SwipeShrinkAnimation(SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.layout = paramSwipeRefreshLayout;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // The scale runs linearly from the starting scale to 0: starting scale 0.8 at frame 0.25 gives
    // 0.6.
    float f = SwipeRefreshLayout.getStartingScale(this.layout) + -SwipeRefreshLayout.getStartingScale(this.layout) * paramFloat;
    SwipeRefreshLayout.setAnimationProgress(this.layout, f);
    SwipeRefreshLayout.moveToStart(this.layout, paramFloat);
  }
}
