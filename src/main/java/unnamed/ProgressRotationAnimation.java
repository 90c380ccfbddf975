/*
 * Per-frame step of the spinner animation that moves one ProgressRing and rotates its drawable.
 * While a changeover is pending, the frame is handed to the drawable's progress update. Otherwise
 * each cycle grows the arc's start during the first half and its end during the second, measured
 * from the trims stored at the last repeat.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltadex.qq.view.MaterialProgressDrawable;

public class ProgressRotationAnimation extends Animation {
  final ProgressRing ring;
  final MaterialProgressDrawable drawable;
  
  public ProgressRotationAnimation(MaterialProgressDrawable paramMaterialProgressDrawable, ProgressRing paramProgressRing) {
    this.drawable = paramMaterialProgressDrawable;
    this.ring = paramProgressRing;
  }
  
  public void applyTransformation(float paramFloat, Transformation paramTransformation) {
    if (this.drawable.animationPending) {
        MaterialProgressDrawable.updateRingProgress(this.drawable, paramFloat, this.ring);
    } else {
      float f1 = MaterialProgressDrawable.getStrokeAngle(this.drawable, this.ring);
      float f2 = this.ring.getEndTrim();
      float f3 = this.ring.getStartTrim();
      float f4 = this.ring.getRotation();
      // The distance each trim travels in a cycle is 0.8 of a turn less the stroke angle.
      float f5 = 0.8F - f1;
      MaterialProgressDrawable.updateRingColor(this.drawable, paramFloat, this.ring);
      if (paramFloat <= 0.5F) {
        // The half's fraction is rescaled to 0 to 1 before easing: frame 0.25 uses interpolation
        // 0.5.
        float startTrim = f3 + MaterialProgressDrawable.getFastOutSlowInInterpolator().getInterpolation(paramFloat / 0.5F) * f5;
        ring.setStartAngle(startTrim);
      }
      if (paramFloat > 0.5F) {
        float endTrim = f2 + MaterialProgressDrawable.getFastOutSlowInInterpolator().getInterpolation((paramFloat - 0.5F) / 0.5F) * f5;
        ring.setEndAngle(endTrim);
      }
      // The ring's own offset gains a quarter turn per cycle on top of the stored rotation.
      float rotation = f4 + 0.25F * paramFloat;
      ring.setRotationOffset(rotation);
      // Each group step is worth 216 degrees, so five steps make 1080. At step 2 and frame 0.5,
      // the rotation is 432 plus 108, which is 540 degrees.
      rotation = 1080.0F * (MaterialProgressDrawable.getGroupRotation(this.drawable) / 5.0F) + 216.0F * paramFloat;
      this.drawable.setRotation(rotation);
    }
  }
}
