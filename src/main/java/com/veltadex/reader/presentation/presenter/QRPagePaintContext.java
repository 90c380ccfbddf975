/*
 * Paint context backed by an Android Canvas. Text is measured and drawn with one anti-aliased
 * paint, and shapes are filled with a second paint that picks up the current view-style color
 * filter. Width and height come from a fixed PaintArea. Drawing uses the canvas given at
 * construction until release clears it.
 */
package com.veltadex.reader.presentation.presenter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.veltadex.config.Log;
import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.view.utils.ViewStyleManager;

public class QRPagePaintContext extends QRPaintContext {
    private Paint mTextPaint = new Paint();
    private Paint mFillPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Canvas mCanvas;
    private PaintArea mArea;

    public QRPagePaintContext(Canvas canvas, PaintArea area) {
        mCanvas = canvas;
        mTextPaint.setAntiAlias(true);
        mArea = area;
    }

    @Override
    public int getWidth() {
        return mArea.width;
    }

    @Override
    public int getHeight() {
        return mArea.height;
    }

    @Override
    public void setTextColor(int color) {
        if (mTextPaint.getColor() != color) {
            mTextPaint.setColor(color);
        }
    }

    @Override
    protected float measureSpaceWidth() {
        return mTextPaint.measureText(" ", 0, 1);
    }

    @Override
    public float measureStringWidth(char[] chars, int offset, int length) {
        return mTextPaint.measureText(chars, offset, length);
    }


    @Override
    protected float measureDescent() {
        return mTextPaint.descent();
    }

    @Override
    public void drawString(float x, float y, char[] chars, int offset, int length) {
        mCanvas.drawText(chars, offset, length, x, y, mTextPaint);
    }


    @Override
    public void setFontInternal(TypefaceEntity typefaceEntity, int size, boolean bold) {
        // Only the size comes from the arguments. The typeface is always the service manager's
        // current one, so the entity and the bold flag do not change the paint.
        mTextPaint.setTextSize(size);
        mTextPaint.setTypeface(TypefaceServiceManager.getInstance().getTypeface());
    }

    @Override
    protected float measureStringHeight() {
        // Ascent is negative, so this adds the two extents. An ascent of -30 and a descent of 8
        // give 38.
        return mTextPaint.descent() - mTextPaint.ascent();
    }

    @Override
    public void drawImage() {

    }

    @Override
    public void drawLine() {

    }

    @Override
    public Canvas getCanvas() {
        return mCanvas;
    }

    @Override
    public void release() {
        this.mCanvas = null;
    }

    /**
     * Fixed drawing dimensions, set once and logged when created.
     */
    public static class PaintArea {
        final int width;
        final int height;

        public PaintArea(int width, int height) {
            Log.d("QRPaintContext", "PaintArea width = " + width + ", height = " + height);
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        // The color filter is read again on every call, so a style change takes effect at the next
        // setFillColor.
        mFillPaint.setColorFilter(ViewStyleManager.getInstance().getCurrentColorFilter());
    }

    @Override
    public void fillCircle(int x, int y, int radius) {
        mCanvas.drawCircle(x, y, radius, mFillPaint);
    }

    @Override
    public void fillPolygon(int[] xs, int[] ys) {
        // The path starts at the last vertex and draws a line to each vertex in order, so the
        // final segment closes the shape. For a triangle (0,0), (10,0), (5,8) it starts at (5,8).
        // Both arrays must be non-empty and the same length.
        Path path = new Path();
        int l = xs.length - 1;
        path.moveTo(xs[l], ys[l]);
        for (int j = 0; j <= l; ++j) {
            path.lineTo(xs[j], ys[j]);
        }
        mCanvas.drawPath(path, mFillPaint);
    }

    @Override
    public void fillRect(int x0, int y0, int x1, int y1) {
        // The corners are sorted, so either order works. The +1 on right and bottom makes both
        // corners inclusive: (5,5,2,2) fills pixels 2 through 5 on each axis.
        if (x1 < x0) {
            int swap = x1;
            x1 = x0;
            x0 = swap;
        }
        if (y1 < y0) {
            int swap = y1;
            y1 = y0;
            y0 = swap;
        }
        mCanvas.drawRect(x0, y0, x1 + 1, y1 + 1, mFillPaint);
    }

    @Override
    public void fillRect(Rect rect) {
        mCanvas.drawRect(rect, mFillPaint);
    }
}
