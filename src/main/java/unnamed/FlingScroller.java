/*
 * Computes a scroll position over time for three motions chosen by mode: a spline fling read from
 * precomputed tables, a 400 ms spring back to a bound, and a decaying fling. Callers start a
 * motion with springBack or fling, then call updateScroll or advanceFling each frame and read the
 * result through getCurrX. The tables are built once in the static initializer and, like the value
 * from setDensity, shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.veltadex.view.utils.AnimateUtils;

public class FlingScroller
{
  private static float DECELERATION_RATE;
  /**
   * Entry m maps time fraction m/100 to a distance fraction, and SPLINE_TIME holds the inverse;
   * 101 entries keep index i + 1 valid for every i up to 99.
   */
  private static final float[] SPLINE_POSITION;
  private static final float[] SPLINE_TIME;
  private static float sDensity;
  private float currAcceleration;
  private float currVelocity;
  private int currentPosition;
  private int distance;
  private int duration;
  private int finalPosition;
  private float flingFactor;
  private int flingDurationMs;
  private float friction = ViewConfiguration.getScrollFriction();
  private long lastAnimationTime;
  private double lastCurrVelocity;
  // 0: spline fling, 1: spring back, 3: decaying fling
  private int mode = 0;
  /**
   * Only springBack, startSpringBack and abortAnimation write this; fling and updateScroll leave
   * it as is, so it does not turn true when a motion's time runs out.
   */
  private boolean finished = true;
  private int splineDistance;
  private int startPosition;
  private long startTime;
  private int velocity;

  static
  {
    float timeMin = 0.0F;
    DECELERATION_RATE = (float)(Math.log(0.78D) / Math.log(0.9D));
    SPLINE_POSITION = new float[101];
    SPLINE_TIME = new float[101];
    int m = 0;
    float positionMin = 0.0F;
    // For each alpha = m/100, bisection finds the curve parameter within 1e-5 of alpha and
    // evaluates the other curve there. positionMin and timeMin carry over between passes as lower
    // bounds, since alpha only grows.
    outer:
    while (m < 100)
    {
      float alpha = m / 100.0F;
      float positionMax = 1.0F;
      for (;;)
      {
        float x = (positionMax - positionMin) / 2.0F + positionMin;
        float coef = 3.0F * x * (1.0F - x);
        float tx = ((1.0F - x) * 0.175F + 0.35000002F * x) * coef + x * x * x;
        if (Math.abs(tx - alpha) < 1.0E-5D)
        {
          SPLINE_POSITION[m] = x * (x * x) + coef * ((1.0F - x) * 0.5F + x);
          float timeMax = 1.0F;
          for (;;)
          {
            float y = (timeMax - timeMin) / 2.0F + timeMin;
            float yCoef = 3.0F * y * (1.0F - y);
            float dy = ((1.0F - y) * 0.5F + y) * yCoef + y * y * y;
            if (Math.abs(dy - alpha) < 1.0E-5D)
            {
              SPLINE_TIME[m] = y * (y * y) + ((1.0F - y) * 0.175F + 0.35000002F * y) * yCoef;
              m++;
              continue outer;
            }
            if (dy > alpha) {
              timeMax = y;
              continue;
            }
            timeMin = y;
          }
        }
        if (tx > alpha) {
          positionMax = x;
          continue;
        }
        positionMin = x;
      }
    }
    SPLINE_TIME[100] = 1.0F;
    SPLINE_POSITION[100] = 1.0F;
  }

  public static int getCurrX(FlingScroller scroller)
  {
    return scroller.currentPosition;
  }

  public static long getStartTime(FlingScroller scroller)
  {
    return scroller.startTime;
  }

  public static boolean isFinished(FlingScroller scroller)
  {
    return scroller.finished;
  }

  public static int getDuration(FlingScroller scroller)
  {
    return scroller.duration;
  }

  public static void setDensity(Context context)
  {
    sDensity = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
  }

  /**
   * Straight-line position between start and final: start 0, final 200 and fraction 0.25 give 0 +
   * round(50) = 50.
   */
  public void interpolate(float fraction)
  {
    this.currentPosition = this.startPosition + Math.round((this.finalPosition - this.startPosition) * fraction);
  }

  private void startSpringBack(int start, int end, int velocity)
  {
    this.finished = false;
    this.mode = 1;
    this.startPosition = start;
    this.finalPosition = end;
    this.distance = (end - start);
    this.duration = 400;
  }

  /**
   * Reads the spline slope where the current duration ends to get the velocity there, then hands
   * over to a 400 ms decaying fling from finalPosition at that velocity. Duration 300 and
   * flingDurationMs 600 give i = 50, the slope between entries 50 and 51; at i of 100 or more the
   * velocity is 0.
   */
  private void updateSplinePosition()
  {
    long segmentStart = this.startTime;
    long endTime = this.duration + segmentStart;
    int i = (int)((float)this.duration / this.flingDurationMs * 100.0F);
    float velocityCoef = 0.0F;
    if (i < 100)
    {
      float tInf = i / 100.0F;
      float tSup = (i + 1) / 100.0F;
      float dInf = SPLINE_POSITION[i];
      velocityCoef = (SPLINE_POSITION[(i + 1)] - dInf) / (tSup - tInf);
    }
    this.currVelocity = (velocityCoef * this.splineDistance / this.flingDurationMs * 1000.0F);
    this.currAcceleration = ((float)((this.currVelocity - this.lastCurrVelocity) / (endTime - this.lastAnimationTime) * 1000.0D));
    fling(this.finalPosition, this.distance, (int)this.currVelocity, 400);
    // Replaces the current time stored by fling, so the new segment is timed from where the spline
    // segment ended.
    this.startTime = endTime;
    updateScroll();
  }

  /**
   * In mode 3 finalPosition equals startPosition, so aborting a decaying fling snaps back to its
   * start.
   */
  public void abortAnimation()
  {
    this.currentPosition = this.finalPosition;
    this.finished = true;
  }

  /**
   * Only mode 0 with duration below flingDurationMs moves on, switching to the decaying fling and
   * updating once more; modes 1 and 3 return false untouched, and any other mode just runs
   * updateScroll and returns true.
   */
  public boolean advanceFling()
  {
    switch (this.mode)
    {
    case 0: 
      if (this.duration < this.flingDurationMs)
      {
        updateSplinePosition();
        break;
      }
      return false;
    case 1: 
    case 3: 
      return false;
    default: 
      break;
    }
    updateScroll();
    return true;
  }

  /**
   * Starts the mode 3 motion at start, lasting duration ms; positions change only when
   * updateScroll runs.
   */
  void fling(int start, int distance, int velocity, int duration)
  {
    // Below the threshold, factor scales linearly with velocity; e.g. velocity = threshold / 2
    // gives 5. Above it, factor is ±10. finished is left unchanged.
    float threshold = 0.09606F * distance / (1.0000001E-5F * duration);
    float factor;
    if (velocity > 0) {
      factor = 10.0F;
    } else {
      factor = -10.0F;
    }
    if (Math.abs(velocity) < threshold) {
      factor = velocity * 10.0F / threshold;
    }
    this.startPosition = start;
    this.finalPosition = this.startPosition;
    this.velocity = velocity;
    this.distance = distance;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.duration = duration;
    this.flingFactor = factor;
    this.currentPosition = this.startPosition;
    this.mode = 3;
  }

  /**
   * When start lies within [min, max], finished stays true with duration 0 and the call returns
   * false. springBack(120, 0, 100) instead starts a 400 ms move to 100 with distance -20 and
   * returns true.
   */
  public boolean springBack(int start, int min, int max)
  {
    this.finished = true;
    this.finalPosition = start;
    this.startPosition = start;
    this.velocity = 0;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.duration = 0;
    if (start < min) {
      startSpringBack(start, min, 0);
    } else if (start > max) {
      startSpringBack(start, max, 0);
    }
    return !this.finished;
  }

  public boolean updateScroll()
  {
    float fraction = 1.0F;
    long now = AnimationUtils.currentAnimationTimeMillis();
    long elapsed = now - this.startTime;
    // Past the duration nothing is written, so currentPosition keeps the last frame's value.
    if (elapsed > this.duration) {
      return false;
    }
    double offset;
    switch (this.mode)
    {
    case 0: 
    {
      // Linear lookup between table entries: t = 0.255 gives i = 25 and a fraction halfway between
      // entries 25 and 26. From t = 1 on, fraction stays 1 and velocityCoef 0, so the offset is
      // the full splineDistance.
      float t = (float)elapsed / this.flingDurationMs;
      int i = (int)(100.0F * t);
      float velocityCoef = 0.0F;
      if (i < 100)
      {
        float tInf = i / 100.0F;
        float tSup = (i + 1) / 100.0F;
        float dInf = SPLINE_POSITION[i];
        velocityCoef = (SPLINE_POSITION[(i + 1)] - dInf) / (tSup - tInf);
        fraction = (t - tInf) * velocityCoef + dInf;
      }
      offset = fraction * this.splineDistance;
      this.currVelocity = (velocityCoef * this.splineDistance / this.flingDurationMs * 1000.0F);
      this.currAcceleration = ((float)((this.currVelocity - this.lastCurrVelocity) / (now - this.lastAnimationTime) * 1000.0D));
      break;
    }
    case 1: 
      offset = AnimateUtils.getInterpolation((float)elapsed / this.duration) * this.distance;
      break;
    case 3: 
    {
      // t runs from -1 to 0, and offset is 0 at both ends, so the position returns to
      // startPosition. With flingFactor = 10 it peaks near t = -0.8 at about 0.82 × distance.
      float t = (float)elapsed / this.duration - 1.0F;
      float decay = this.distance * t * t * t * t;
      offset = (t * this.flingFactor + this.flingFactor) * decay;
      break;
    }
    default: 
      offset = 0.0D;
      break;
    }
    int start = this.startPosition;
    this.currentPosition = (int)Math.round(offset) + start;
    return true;
  }
}
