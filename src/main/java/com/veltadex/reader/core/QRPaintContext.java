package com.veltadex.reader.core;

import android.graphics.Canvas;

import com.veltadex.dtask.entity.TypefaceEntity;

/**
 * Abstract drawing surface. Space width, ascent and descent are computed by the subclass on first
 * use and cached until the style changes.
 */
public abstract class QRPaintContext {
    public static final String TAG = "QRPaintContext";

    /**
     * -1 means "not computed yet" for this and the two metric caches below.
     */
    private float spaceWidth = -1F;

    private float cachedAscent = -1F;

    private float cachedDescent = -1F;

    public abstract void setColor(int color);

    public abstract int getColor();

    protected abstract float computeSpaceWidth();

    protected abstract float computeAscent();

    protected abstract float computeDescent();

    public final float measureText(String str) {
        char[] chars = str.toCharArray();
        return measureChars(chars, 0, str.length());
    }

    public abstract float measureChars(char[] chars, int offset, int length);

    public final float measureText(char[] chars, int offset, int length) {
        return measureChars(chars, offset, length);
    }

    public float getSpaceWidth() {
        if(this.spaceWidth == -1F)
            this.spaceWidth = computeSpaceWidth();
        return this.spaceWidth;
    }

    /**
     * A metric whose real value is exactly -1 would be recomputed on every call.
     */
    public final float getDescent() {
        if(this.cachedDescent == -1F)
            this.cachedDescent = computeDescent();
        return cachedDescent;
    }

    public final float getAscent() {
        if(this.cachedAscent == -1F)
            this.cachedAscent = computeAscent();
        return this.cachedAscent;
    }

    public abstract void drawText(float x, float y, char[] chars, int offset, int length);

    public abstract Canvas getCanvas();

    public abstract void beginFrame();

    public abstract void endFrame();

    private TypefaceEntity typeface;
    private int fontSize;
    private boolean bold;

    private boolean dirty = true;

    /**
     * applyStyle runs and the cached metrics are dropped only when typeface id, size or boldness
     * differs. dirty starts true, so the first call always applies.
     */
    public void setStyle(TypefaceEntity typeface, int fontSize, boolean bold) {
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
        applyStyle(typeface, fontSize, bold);
        // cached metrics depend on the style and are recomputed lazily
        spaceWidth = -1;
        cachedAscent = -1;
        cachedDescent = -1;
    }

    public abstract void applyStyle(TypefaceEntity typeface, int fontSize, boolean bold);

    public abstract void reset();

    public abstract int getFontSize();

}
