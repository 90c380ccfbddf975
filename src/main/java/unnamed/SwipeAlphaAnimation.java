/*
 * Animation that fades the refresh spinner's alpha from a start value to an end value as the
 * animation runs.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.SwipeRefreshLayout;

/**
 * 透明动画
 */
public class SwipeAlphaAnimation extends Animation {
    final SwipeRefreshLayout layout;
    final int startAlpha;
    final int endAlpha;

    public SwipeAlphaAnimation(SwipeRefreshLayout swipeRefreshLayout, int startAlpha, int endAlpha) {
        layout = swipeRefreshLayout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // 获取当前的透明值：startAlpha=>endAlpha
        int alpha = (int) (startAlpha + (endAlpha - startAlpha) * interpolatedTime);
        SwipeRefreshLayout.getProgress(layout).setAlpha(alpha);
    }
}
