/*
 * Drives the ring between cycles of the repeating spinner animation. Each repeat snapshots the
 * ring, moves to the next colour and starts the new arc where the old one ended. After that it
 * either finishes a pending changeover or advances the group rotation step.
 */
package unnamed;

import android.view.animation.Animation;

import com.veltadex.qq.view.MaterialProgressDrawable;

public class ProgressAnimationListener
implements Animation.AnimationListener
{
    final MaterialProgressDrawable drawable;
    final ProgressRing ring;

    public ProgressAnimationListener(MaterialProgressDrawable paramMaterialProgressDrawable, ProgressRing paramProgressRing)
    {
        this.drawable = paramMaterialProgressDrawable;
        this.ring = paramProgressRing;
    }

    public void onAnimationEnd(Animation paramAnimation) {}

    public void onAnimationRepeat(Animation paramAnimation)
    {
        // The snapshot must come before the start angle is moved, because
        // ProgressRotationAnimation grows the next cycle from these stored trims.
        this.ring.storeOriginals();
        this.ring.goToNextColor();
        this.ring.setStartAngle(this.ring.getEndAngle());
        // A pending changeover is consumed once: the duration is set to 1332 ms, the arrow is
        // hidden, and the rotation step is not advanced.
        if (this.drawable.animationPending)
        {
            this.drawable.animationPending = false;
            paramAnimation.setDuration(1332L);
            this.ring.setShowArrow(false);
            return;
        }
        // Cycles the group rotation through 0, 1, 2, 3, 4 and back to 0.
        MaterialProgressDrawable.setGroupRotation(this.drawable, (1.0F + MaterialProgressDrawable.getGroupRotation(this.drawable)) % 5.0F);
    }

    public void onAnimationStart(Animation paramAnimation)
    {
        MaterialProgressDrawable.setGroupRotation(this.drawable, 0.0F);
    }
}
