/*
 * Abstract contract for resolved text style properties, with a parent link that decorated styles
 * use for default values, and left and right indents derived from margin plus padding.
 */
package com.veltadex.reader.style;

import com.veltadex.dtask.entity.TypefaceEntity;

public abstract class QRTextStyle {
    /**
     * Null for a root style, such as the base style the factory builds.
     */
    public QRTextStyle parent;

    public QRTextStyle(QRTextStyle parent) {
        this.parent = parent;
    }

    public abstract int getFontSize();

    public abstract int getSpaceBefore();

    public abstract int getSpaceAfter();

    public abstract boolean isItalic();

    public abstract boolean isBold();

    public abstract boolean isUnderline();

    public abstract boolean isStrikeThrough();

    public abstract int getLeftMargin();

    public abstract int getRightMargin();

    public abstract int getLeftPadding();

    public abstract int getRightPadding();

    public abstract int getFirstLineIndent();

    public abstract int getLineSpacePercent();

    public final int getLeftIndent() {
        // Sum of margin and padding, e.g. margin 10 and padding 4 give 14.
        return getLeftMargin() + getLeftPadding();
    }

    public final int getRightIndent() {
        return getRightMargin() + getRightPadding();
    }

    public abstract byte getAlignment();

    public abstract boolean allowHyphenations();

    public abstract TypefaceEntity getTypefaceEntity();
}
