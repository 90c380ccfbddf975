/*
 * Keeps the state and paints for one spinner arc: start and end angles and a rotation offset, all
 * in fractions of a full turn. It also holds a colour cycle, an optional arrowhead and a fading
 * overlay. draw turns the fractions into degrees and paints onto the canvas of the owning
 * drawable. Setters that change the picture ask for a redraw through the callback given to the
 * constructor. storeOriginals copies the live angles into trims that the rotation animation grows
 * from.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressRing
{
    private Path arrowPath;
    private int arrowWidth;
    private int arrowHeight;
    /**
     * The arrow's size factor starts at 0, so the arrow has no size until setScale is called.
     */
    private float scale;
    /**
     * Alpha starts at 0, so until setAlpha raises it, draw covers the ring with the background
     * colour at alpha 255.
     */
    private int alpha;
    private int circleBackgroundColor;
    private double centerRadius;
    private boolean showArrow;
    private final Drawable.Callback callback;
    private final RectF arcBounds;
    private final Paint arcPaint;
    private final Paint arrowPaint;
    private final Paint centerPaint;
    private float startTrim;
    private float startAngle;
    private float endTrim;
    private float endAngle;
    private float rotation;
    private float rotationOffset;
    private float strokeWidth;
    /**
     * The inset applied to the bounds in draw. Only setInsets changes it.
     */
    private float strokeHalfWidth;
    /**
     * Must be set through setColorSchemeColors before any method that reads a colour by index.
     */
    private int[] colors;
    private int currentColor;
    private int currentColorIndex;

    public ProgressRing(Drawable.Callback paramCallback)
    {
        this.arcBounds = new RectF();
        this.arcPaint = new Paint();
        this.arrowPaint = new Paint();
        this.startAngle = 0.0F;
        this.endAngle = 0.0F;
        this.rotationOffset = 0.0F;
        this.strokeWidth = 5.0F;
        this.strokeHalfWidth = 2.5F;
        this.centerPaint = new Paint(1);
        this.callback = paramCallback;
        this.arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arrowPaint.setStyle(Paint.Style.FILL);
        this.arrowPaint.setAntiAlias(true);
    }
    
    public void setCircleBackgroundColor(int paramInt)
    {
        this.circleBackgroundColor = paramInt;
    }
    
    public void setArrowDimensions(float paramFloat1, float paramFloat2)
    {
        this.arrowWidth = (int)paramFloat1;
        this.arrowHeight = (int)paramFloat2;
    }
    
    public void draw(Canvas paramCanvas, Rect paramRect)
    {
        RectF localRectF = this.arcBounds;
        localRectF.set(paramRect);
        // Insetting by half the stroke keeps the stroked arc inside the bounds.
        localRectF.inset(this.strokeHalfWidth, this.strokeHalfWidth);
        // Angles are fractions of a turn: a start of 0.1 with an offset of 0.15 gives 90 degrees.
        // f2 is the sweep, end minus start, in degrees.
        float f1 = 360.0F * (this.startAngle + this.rotationOffset);
        float f2 = 360.0F * (this.endAngle + this.rotationOffset) - f1;
        this.arcPaint.setColor(this.currentColor);
        paramCanvas.drawArc(localRectF, f1, f2, false, this.arcPaint);
        drawTriangle(paramCanvas, f1, f2, paramRect);
        // The ring fades by painting the background colour over it. Alpha 55 gives an overlay at
        // 200, and alpha 255 skips the overlay.
        if (this.alpha < 255)
        {
            this.centerPaint.setColor(this.circleBackgroundColor);
            this.centerPaint.setAlpha(255 - this.alpha);
            paramCanvas.drawCircle(paramRect.exactCenterX(), paramRect.exactCenterY(), paramRect.width() / 2, this.centerPaint);
        }
    }
    
    private void drawTriangle(Canvas paramCanvas, float paramFloat1, float paramFloat2, Rect paramRect)
    {
        if (this.showArrow)
        {
            if (this.arrowPath == null)
            {
                this.arrowPath = new Path();
                this.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            }
            else
            {
                this.arrowPath.reset();
            }
            // The triangle is built at the origin, arrowWidth times scale wide and arrowHeight
            // times scale tall. It is then moved to centerRadius to the right of the centre and
            // shifted left by f1.
            float f1 = (int)this.strokeHalfWidth / 2 * this.scale;
            float f2 = (float)(this.centerRadius * Math.cos(0.0D) + paramRect.exactCenterX());
            float f3 = (float)(this.centerRadius * Math.sin(0.0D) + paramRect.exactCenterY());
            this.arrowPath.moveTo(0.0F, 0.0F);
            this.arrowPath.lineTo(this.arrowWidth * this.scale, 0.0F);
            this.arrowPath.lineTo(this.arrowWidth * this.scale / 2.0F, this.arrowHeight * this.scale);
            this.arrowPath.offset(f2 - f1, f3);
            this.arrowPath.close();
            this.arrowPaint.setColor(this.currentColor);
            // Rotating the canvas about the centre to the arc's end angle less 5 degrees places
            // the arrow near the end of the arc.
            paramCanvas.rotate(paramFloat1 + paramFloat2 - 5.0F, paramRect.exactCenterX(), paramRect.exactCenterY());
            paramCanvas.drawPath(this.arrowPath, this.arrowPaint);
        }
    }

    public void setColorSchemeColors(int[] paramArrayOfInt)
    {
        this.colors = paramArrayOfInt;
        setColorIndex(0);
    }

    public void setColor(int paramInt)
    {
        this.currentColor = paramInt;
    }

    public void setColorIndex(int paramInt)
    {
        this.currentColorIndex = paramInt;
        // The index must lie within colors.
        this .currentColor = this.colors[this.currentColorIndex];
    }

    public int getNextColor()
    {
        return this.colors[getNextColorIndex()];
    }

    private int getNextColorIndex()
    {
        // Wraps around: with three colours, index 2 advances to 0.
        return (1 + this.currentColorIndex) % this.colors.length;
    }

    public void goToNextColor()
    {
        setColorIndex(getNextColorIndex());
    }

    public void setColorFilter(ColorFilter paramColorFilter)
    {
        // Only the arc paint gets the filter. The arrow and overlay paints keep their own.
        this.arcPaint.setColorFilter(paramColorFilter);
        invalidateSelf();
    }

    public void setAlpha(int paramInt)
    {
        // The value is only stored, and no redraw is asked for.
        this.alpha = paramInt;
    }

    public int getAlpha()
    {
        return this.alpha;
    }

    public void setStrokeWidth(float paramFloat)
    {
        this.strokeWidth = paramFloat;
        // strokeHalfWidth is not updated here, so setInsets must be called afterwards for the
        // inset to follow.
        this.arcPaint.setStrokeWidth(paramFloat);
        invalidateSelf();
    }

    public float getStrokeWidth()
    {
        return this.strokeWidth;
    }

    public void setStartAngle(float paramFloat)
    {
        this.startAngle = paramFloat;
        invalidateSelf();
    }

    public float getStartAngle()
    {
        return this.startAngle;
    }

    public float getStartTrim()
    {
        return this.startTrim;
    }

    public float getEndTrim()
    {
        return this.endTrim;
    }

    public int getColorAtIndex()
    {
        return this.colors[this.currentColorIndex];
    }

    public void setEndAngle(float paramFloat)
    {
        this.endAngle = paramFloat;
        invalidateSelf();
    }

    public float getEndAngle()
    {
        return this.endAngle;
    }

    public void setRotationOffset(float paramFloat)
    {
        this.rotationOffset = paramFloat;
        invalidateSelf();
    }

    public void setInsets(int paramInt1, int paramInt2)
    {
        // Uses the smaller size. With no centre radius or a negative size, the inset is half the
        // stroke rounded up, so stroke 5 gives 3. Otherwise it is half the size less the radius:
        // 40 and 44 with radius 8.75 give 11.25.
        float f = Math.min(paramInt1, paramInt2);
        this.strokeHalfWidth = (this.centerRadius <= 0.0D) || (f < 0.0F)
                ? (float)Math.ceil(this.strokeWidth / 2.0F)
                : (float)(f / 2.0F - this.centerRadius);
    }
    
    public void setCenterRadius(double paramDouble)
    {
        this.centerRadius = paramDouble;
    }
    
    public double getCenterRadius()
    {
        return this.centerRadius;
    }
    
    public void setShowArrow(boolean paramBoolean)
    {
        // Asks for a redraw only when the value actually changes.
        if (this.showArrow != paramBoolean)
        {
            this.showArrow = paramBoolean;
            invalidateSelf();
        }
    }
    
    public void setScale(float paramFloat)
    {
        if (paramFloat != this.scale)
        {
            this.scale = paramFloat;
            invalidateSelf();
        }
    }
    
    public float getRotation()
    {
        return this.rotation;
    }

    public void storeOriginals()
    {
        // Copies the live angles so that the next cycle of ProgressRotationAnimation grows start,
        // end and rotation from these values.
        this.startTrim = this.startAngle;
        this.endTrim = this.endAngle;
        this.rotation = this.rotationOffset;
    }

    public void resetOriginals()
    {
        // Zeroes both the copies and the live angles, and each setter asks for its own redraw.
        this.startTrim = 0.0F;
        this.endTrim = 0.0F;
        this.rotation = 0.0F;
        setStartAngle(0.0F);
        setEndAngle(0.0F);
        setRotationOffset(0.0F);
    }

    private void invalidateSelf()
    {
        // The drawable argument is null, so the callback must not depend on it.
        // DrawableCallbackAdapter ignores it and invalidates the progress drawable.
        this.callback.invalidateDrawable(null);
    }
}
