/*
 * Root of a style chain: it holds a pixel font size with its measured glyph metrics, the typeface
 * current at construction, and neutral defaults (no decoration, zero margins and spacing) that
 * decorated styles inherit and override.
 */
package com.veltadex.reader.style;

import android.graphics.Paint;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.readerpage.layout.LayoutSetting;

public class QRTextBaseStyle extends QRTextStyle {
    /**
     * Starts at -1 so the first setFontSize call always measures; a later call with an equal size
     * is skipped.
     */
    public int mFontSize = -1;

    public float mFontWidth;
    public float mFontHeight;

    public TypefaceEntity typefaceEntity;

    public QRTextBaseStyle(QRTextStyle parent, float fontSize) {
        super(parent);
        this.typefaceEntity = TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
        // The float size is truncated, so 16.8 becomes 16.
        this.setFontSize((int)fontSize);
    }

    public void setFontSize(int fontSize) {
        if (mFontSize != fontSize) {
            mFontSize = fontSize;
            // Metrics come from a fresh Paint with only the text size set, not from the stored
            // typeface entity.
            Paint paint = new Paint();
            paint.setTextSize(fontSize);
            mFontHeight = paint.descent() - paint.ascent();
            mFontWidth = paint.measureText("中");
        }
    }

    @Override
    public int getFontSize() {
        return mFontSize;
    }

    @Override
    public boolean isItalic() {
        return false;
    }

    @Override
    public boolean isBold() {
        return false;
    }

    @Override
    public boolean isUnderline() {
        return false;
    }

    @Override
    public boolean isStrikeThrough() {
        return false;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public int getLeftPadding() {
        return 0;
    }

    @Override
    public int getRightPadding() {
        return 0;
    }

    @Override
    public int getFirstLineIndent() {
        // Two measured glyph widths, e.g. a width of 16.0 gives an indent of 32.
        return (int) (2.0f * mFontWidth);
    }

    @Override
    public int getLineSpacePercent() {
        // Read from the shared setting on every call, e.g. a multiplier of 1.5 yields 150.
        return (int) (LayoutSetting.lineSpacingMultiplier * 100);
    }

    @Override
    public int getSpaceAfter() {
        return 0;
    }

    @Override
    public int getSpaceBefore() {
        return 0;
    }

    @Override
    public byte getAlignment() {
        return 0;
    }

    @Override
    public boolean allowHyphenations() {
        return true;
    }

    @Override
    public TypefaceEntity getTypefaceEntity() {
        return this.typefaceEntity;
    }

}
