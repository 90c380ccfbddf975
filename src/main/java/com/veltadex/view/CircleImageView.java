/*
 * Shows the view's drawable clipped to a circle, optionally on a fill color and inside a stroked
 * border. Every image setter converts the current drawable to a Bitmap, and updateLayout then
 * rebuilds the shader, paints, bounding square, radii and center-crop matrix; onDraw only paints
 * circles from that cached state. Size, padding and border-width changes rerun updateLayout, while
 * color-only changes just invalidate. Layout work waits until init has run and the view has a
 * size, so a layout request made during construction is replayed once by init.
 */
package com.veltadex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltadex.R;

public class CircleImageView extends ImageView {
    /**
     * The only scale type: getScaleType always reports it, and setScaleType rejects any other
     * value.
     */
    private static final ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Used for bitmaps drawn from drawables that are not BitmapDrawables.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * drawableRect bounds the image circle; borderRect is the centered square the border stroke is
     * drawn around.
     */
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();

    /**
     * Maps bitmap pixels into drawableRect as a center crop; rebuilt by updateShaderMatrix on
     * every layout.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float borderRadius;

    private ColorFilter colorFilter;

    /**
     * If an overridden image setter runs inside the superclass constructor, updateLayout sees
     * initialized false and sets pendingSetup; init then runs the deferred layout once.
     */
    private boolean initialized;
    private boolean borderOverlay;
    private boolean disableCircularTransformation;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The four attributes are read by index, so indices 0 to 3 must follow the order of the
        // attributes in the CircleImageView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = typedArray.getDimensionPixelSize(0, 0);
        borderColor = typedArray.getColor(1, Color.BLACK);
        borderOverlay = typedArray.getBoolean(2, false);
        fillColor = typedArray.getColor(3, Color.TRANSPARENT);
        typedArray.recycle();
        init();
    }

    private void init() {
        // Calls the superclass directly because this class's setScaleType override only validates
        // and never applies the type.
        super.setScaleType(defaultScaleType);
        initialized = true;
        if (pendingSetup) {
            updateLayout();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType typ) {
        // Passing CENTER_CROP is accepted but does nothing, since it is already in force.
        if (typ != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", typ));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the transformation off, the ImageView draws the drawable normally and the cached
        // bitmap is null.
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        if (bitmap == null) {
            return;
        }
        // Order matters: the fill goes first so it shows through transparent bitmap pixels, and
        // the border goes last so it covers the image edge.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), circleRadius, fillPaint);
        }
        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), circleRadius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateLayout();
    }

    @TargetApi(17)
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Below API 17 the padding is left unchanged, but the layout is still recomputed.
        if (Build.VERSION.SDK_INT >= 17) {
            super.setPaddingRelative(start, top, end, bottom);
        }
        updateLayout();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the paint color changes, so a redraw suffices; the geometry stays the same.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @Deprecated
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    @Deprecated
    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Deprecated
    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    /**
     * Width changes the border radius and image inset, so a full layout is needed, not just a
     * redraw.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateLayout();
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }
        this.borderOverlay = borderOverlay;
        updateLayout();
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransformation == disableCircularTransformation) {
            return;
        }
        this.disableCircularTransformation = disableCircularTransformation;
        // Turning it on clears the bitmap so onDraw falls back to the ImageView; turning it off
        // converts the current drawable again.
        updateBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by identity; the filter is applied to bitmapPaint rather than passed to the
        // ImageView, and getColorFilter returns this stored value.
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    private void updateColorFilter() {
        if (bitmapPaint != null) {
            bitmapPaint.setColorFilter(colorFilter);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap = null;
        // A BitmapDrawable supplies its own bitmap directly without drawing.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap drawnBitmap;
                if (drawable instanceof ColorDrawable) {
                    // A ColorDrawable is a flat color, so a 2x2 bitmap is enough to carry it into
                    // the shader.
                    drawnBitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
                } else {
                    // Any other drawable is rendered at its intrinsic size; if creating or drawing
                    // the bitmap throws, the exception is printed and null is returned, so onDraw
                    // draws nothing.
                    drawnBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            bitmapConfig);
                }

                Canvas canvas = new Canvas(drawnBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmap = drawnBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void updateBitmap() {
        if (disableCircularTransformation) {
            bitmap = null;
        } else {
            bitmap = drawableToBitmap(getDrawable());
        }
        updateLayout();
    }

    private void updateLayout() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        // A view that has not been sized yet is skipped; onSizeChanged runs the layout once the
        // view has dimensions.
        if (this.getWidth() == 0 && this.getHeight() == 0) {
            return;
        }

        if (bitmap == null) {
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels outside the bitmap, but the center-crop matrix keeps the
        // bitmap covering the whole image circle.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(calculateBounds());
        // A stroke is centered on its path, so subtracting the width keeps it inside the square:
        // for a 100 px square and a 10 px border the radius is 45, and the stroke spans 40 to 50
        // px from the center.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f,
                (borderRect.width() - borderWidth) / 2.0f);

        drawableRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Without overlay the image shrinks by one pixel less than the border on each side:
            // the 100 px square with a 10 px border gives an 82 px circle of radius 41, reaching 1
            // px under the border's inner edge at 40 so no gap shows.
            drawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    private RectF calculateBounds() {
        // Finds the largest square that fits inside the padding, centered on the spare axis: in a
        // 200x100 view with no padding, the diameter is 100, left is 50 and top is 0.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int diameter = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - diameter) / 2.0f;
        float top = getPaddingTop() + (availableHeight - diameter) / 2.0f;

        return new RectF(left, top, left + diameter, top + diameter);
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);
        // Cross-multiplication compares the aspect ratios: a bitmap wider than the rect is scaled
        // to the rect's height and centered horizontally, otherwise it is scaled to the width and
        // centered vertically. For a 200x100 bitmap in a 100x100 rect, the scale is 1 and dx is
        // -50.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);

        // Offsets have 0.5 added and are truncated to whole pixels, then shifted to the rect's
        // top-left corner.
        shaderMatrix.postTranslate(drawableRect.left + (int) (dx + 0.5f), drawableRect.top + (int) (dy + 0.5f));

        shader.setLocalMatrix(shaderMatrix);
    }
}
