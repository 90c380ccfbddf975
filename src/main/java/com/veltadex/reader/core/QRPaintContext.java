package com.veltadex.reader.core;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.veltadex.dtask.entity.TypefaceEntity;

/**
 * Abstract drawing surface. Space width, descent and string height are measured by the subclass on
 * first use and cached until the font changes.
 */
public abstract class QRPaintContext {
    public static final String TAG = "QRPaintContext";

    /**
     * -1 means "not computed yet" for this and the two metric caches below.
     */
    private float spaceWidth = -1F;

    private float cachedStringHeight = -1F;

    private float cachedDescent = -1F;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setTextColor(int color);

    public abstract void setFillColor(int color);

    protected abstract float measureSpaceWidth();

    protected abstract float measureStringHeight();

    protected abstract float measureDescent();

    public abstract float measureStringWidth(char[] chars, int offset, int length);

    public final float getStringWidth(char[] chars, int offset, int length) {
        return measureStringWidth(chars, offset, length);
    }

    public float getSpaceWidth() {
        if(this.spaceWidth == -1F)
            this.spaceWidth = measureSpaceWidth();
        return this.spaceWidth;
    }

    /**
     * A metric whose real value is exactly -1 would be recomputed on every call.
     */
    public final float getDescent() {
        if(this.cachedDescent == -1F)
            this.cachedDescent = measureDescent();
        return cachedDescent;
    }

    public final float getStringHeight() {
        if(this.cachedStringHeight == -1F)
            this.cachedStringHeight = measureStringHeight();
        return this.cachedStringHeight;
    }

    public abstract void drawString(float x, float y, char[] chars, int offset, int length);

    public abstract void drawImage();

    public abstract void drawLine();

    public abstract void fillCircle(int x, int y, int radius);

    public abstract void fillPolygon(int[] xs, int[] ys);

    public abstract void fillRect(int x0, int y0, int x1, int y1);

    public abstract void fillRect(Rect rect);

    public abstract Canvas getCanvas();

    /**
     * Drops the canvas; nothing may be drawn afterwards.
     */
    public abstract void release();

    private TypefaceEntity typeface;
    private int fontSize;
    private boolean bold;

    private boolean dirty = true;

    /**
     * setFontInternal runs and the cached metrics are dropped only when typeface id, size or
     * boldness differs. dirty starts true, so the first call always applies.
     */
    public void setFont(TypefaceEntity typeface, int fontSize, boolean bold) {
        // Typefaces are compared by id, not by reference. Once one is set, a null argument is not
        // allowed because its id is read.
        if (this.typeface == null || typeface.getId() != this.typeface.getId()) {
            this.typeface = typeface;
            dirty = true;
        }
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            dirty = true;
        }
        if (this.bold != bold) {
            this.bold = bold;
            dirty = true;
        }
        if (!dirty) {
            return;
        }
        dirty = false;
        setFontInternal(typeface, fontSize, bold);
        // cached metrics depend on the font and are recomputed lazily
        spaceWidth = -1;
        cachedStringHeight = -1;
        cachedDescent = -1;
    }

    public abstract void setFontInternal(TypefaceEntity typeface, int fontSize, boolean bold);

}
