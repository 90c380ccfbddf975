/*
 * Animation that moves the refresh circle from the layout's from position to its final spinner
 * offset while shrinking the arrow away.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

public class SwipeOffsetAnimation
extends Animation
{
  final SwipeRefreshLayout layout;

  public SwipeOffsetAnimation(SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.layout = paramSwipeRefreshLayout;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    int i;
    int j;
    if (!SwipeRefreshLayout.usingCustomStart(this.layout))
    {
      // Without a custom start, the target is the final offset less the size of the original top
      // offset. With a custom start, the final offset is used as it is.
      i = (int)(SwipeRefreshLayout.getSpinnerFinalOffset(this.layout) - Math.abs(this.layout.originalOffsetTop));
    }
    else
    {
      i = (int)SwipeRefreshLayout.getSpinnerFinalOffset(this.layout);
    }
    j = this.layout.from;
    // Turns the interpolated position into a delta from the circle's current top. With from 10,
    // target 100, frame 0.5 and top 40, the result is 10 plus 45 minus 40, which is 15.
    i = j + (int)((i - this.layout.from) * paramFloat) - SwipeRefreshLayout.getCircleView(this.layout).getTop();
    SwipeRefreshLayout.setTargetOffsetTopAndBottom(this.layout, i, false);
    SwipeRefreshLayout.getProgress(this.layout).setArrowScale(1.0F - paramFloat);
  }
}
