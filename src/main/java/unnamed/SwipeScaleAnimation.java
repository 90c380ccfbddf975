/*
 * Animation that moves the refresh circle back toward its start position, passing each frame
 * fraction to the layout's moveToStart.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeScaleAnimation
  extends Animation
{
  final SwipeRefreshLayout layout;

  public SwipeScaleAnimation(SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.layout = paramSwipeRefreshLayout;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    SwipeRefreshLayout.moveToStart(this.layout, paramFloat);
  }
}
