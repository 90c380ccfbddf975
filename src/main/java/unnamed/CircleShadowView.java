/*
 * Circular coloured ImageView with a drop shadow. It uses platform elevation on API 21 and above,
 * and otherwise draws the shadow itself through ShadowCircleShape. The constructor converts dp
 * sizes to pixels and picks the shadow path. onMeasure grows the view by the shadow on the manual
 * path, and the overridden animation hooks forward start and end events to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CircleShadowView
        extends ImageView
{
    int shadowRadius;
    private Animation.AnimationListener animationListener;

    public CircleShadowView(Context paramContext, int paramInt, float paramFloat)
    {
        super(paramContext);
        float f = getContext().getResources().getDisplayMetrics().density;
        // paramFloat is a radius in dp. With radius 20 and density 2, the diameter is 80 px, the y
        // shadow offset is 3 px and the shadow radius is 7 px.
        int diameter = (int)(2.0F * (paramFloat * f));
        int i = (int)(1.75F * f);
        int j = (int)(0.0F * f);
        this.shadowRadius = ((int)(3.5F * f));
        ShapeDrawable localShapeDrawable;
        if (isNativeShadowSupported())
        {
            localShapeDrawable = new ShapeDrawable(new OvalShape());
            // Native elevation draws the shadow outside the oval, so no padding or size change is
            // needed.
            ViewCompat.setElevation(this, this.shadowRadius);
        }
        else
        {
            ShadowCircleShape localShadowCircleShape = new ShadowCircleShape(this, this.shadowRadius, diameter);
            localShapeDrawable = new ShapeDrawable(localShadowCircleShape);
            // Layer type 1 is the software layer, which the paint's shadow layer below needs in
            // order to render.
            ViewCompat.setLayerType(this, 1, localShapeDrawable.getPaint());
            localShapeDrawable.getPaint().setShadowLayer(this.shadowRadius, j, i, 503316480);
            int padding = this.shadowRadius;
            // Padding by the shadow radius on every side leaves room for the halo that
            // ShadowCircleShape draws around the circle.
            setPadding(padding, padding, padding, padding);
        }
        localShapeDrawable.getPaint().setColor(paramInt);
        setBackgroundDrawable(localShapeDrawable);
    }
    
    private boolean isNativeShadowSupported()
    {
      return Build.VERSION.SDK_INT >= 21;
    }
    
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        if (!isNativeShadowSupported()) {
            // On the manual shadow path the size grows by twice the shadow radius: with a radius
            // of 7, both width and height gain 14 px.
            setMeasuredDimension(getMeasuredWidth() + 2 * this.shadowRadius, getMeasuredHeight() + 2 * this.shadowRadius);
        }
    }
    
    public void setAnimationListener(Animation.AnimationListener paramAnimationListener)
    {
        this.animationListener = paramAnimationListener;
    }
    
    public void onAnimationStart()
    {
        super.onAnimationStart();
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(getAnimation());
        }
    }
    
    public void onAnimationEnd()
    {
        super.onAnimationEnd();
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(getAnimation());
        }
    }
    
    /**
     * Recolours only the ShapeDrawable background, and does nothing when the background is of
     * another type.
     */
    public void setBackgroundColor(int paramInt)
    {
        if ((getBackground() instanceof ShapeDrawable)) {
            ((ShapeDrawable)getBackground()).getPaint().setColor(paramInt);
        }
    }
}
