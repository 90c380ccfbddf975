package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Oval that first paints a radial shadow halo, then the circle body over it.
 */
class ShadowCircleShape
extends OvalShape
{
    private RadialGradient gradient;
    private Paint shadowPaint;
    private int diameter;

    public ShadowCircleShape(CircleShadowView paramCircleShadowView, int paramInt1, int paramInt2)
    {
        this.shadowPaint = new Paint();
        this.owner = paramCircleShadowView;
        owner.shadowRadius = paramInt1;
        this.diameter = paramInt2;
        this.gradient = new RadialGradient(this.diameter / 2, this.diameter / 2, owner.shadowRadius, new int[] { 1023410176, 0 }, null, Shader.TileMode.CLAMP);
        this.shadowPaint.setShader(this.gradient);
    }

    public void draw(Canvas paramCanvas, Paint paramPaint)
    {
        int width = this.owner.getWidth();
        int height = this.owner.getHeight();
        // The halo reaches shadowRadius past the body: diameter 80 and shadow 7 give radius 47
        // against 40.
        paramCanvas.drawCircle(width / 2, height / 2, this.diameter / 2 + this.owner.shadowRadius, this.shadowPaint);
        // Drawn second so the body covers the inner part of the halo.
        paramCanvas.drawCircle(width / 2, height / 2, this.diameter / 2, paramPaint);
    }
    final CircleShadowView owner;
}
