/*
 * Caches a style's resolved properties once and serves them through final getters, while
 * subclasses supply each value through an Internal hook. A subclass constructor must set whatever
 * its hooks read and then call init(), which resolves the font size first and passes it to every
 * length hook as the em basis. Because values are frozen at init(), later changes to the parent or
 * to shared settings are not seen.
 */
package com.veltadex.reader.style;

import com.veltadex.dtask.entity.TypefaceEntity;

public abstract class QRTextDecoratedStyle extends QRTextStyle {
    /**
     * Shared by every style in the chain: the root base style, found by taking it from the parent
     * or from the parent's own baseStyle.
     */
    protected final QRTextStyle baseStyle;

    private boolean mIsItalic;
    private boolean mIsBold;
    private boolean mIsUnderline;
    private boolean mIsStrikeThrough;
    private int mLineSpacePercent;
    private int mFontSize;
    private int mSpaceBefore;
    private int mSpaceAfter;
    private int mLeftMargin;
    private int mRightMargin;
    private int mLeftPadding;
    private int mRightPadding;
    private int mFirstLineIndent;
    private TypefaceEntity mTypefaceEntity;

    protected QRTextDecoratedStyle(QRTextStyle parent) {
        super(parent);
        // The parent must be a base or decorated style; a null parent gives a NullPointerException
        // and any other QRTextStyle subclass a ClassCastException.
        baseStyle = (parent instanceof QRTextBaseStyle) ? (QRTextBaseStyle) parent:
                ((QRTextDecoratedStyle) parent).baseStyle;
    }

    /**
     * Not called by this constructor, so until a subclass calls it every getter returns zero,
     * false or null.
     */
    protected void init() {
        mIsItalic = isItalicInternal();
        mIsBold = isBoldInternal();
        mIsUnderline = isUnderlineInternal();
        mIsStrikeThrough = isStrikeThroughInternal();
        mLineSpacePercent = getLineSpacePercentInternal();
        // Font size must be resolved before the length fields below, since each takes it as its em
        // size.
        mFontSize = getFontSizeInternal();
        mSpaceBefore = getSpaceBeforeInternal(mFontSize);
        mSpaceAfter = getSpaceAfterInternal(mFontSize);
        mLeftMargin = getLeftMarginInternal(mFontSize);
        mRightMargin = getRightMarginInternal(mFontSize);
        mLeftPadding = getLeftPaddingInternal(mFontSize);
        mRightPadding = getRightPaddingInternal(mFontSize);
        mFirstLineIndent = getFirstLineIndentInternal(mFontSize);
        mTypefaceEntity = getTypefaceEntityInternal();
    }

    @Override
    public final int getFontSize() {
        return mFontSize;
    }

    @Override
    public final int getSpaceBefore() {
        return mSpaceBefore;
    }

    @Override
    public final int getSpaceAfter() {
        return mSpaceAfter;
    }

    @Override
    public final boolean isItalic() {
        return mIsItalic;
    }

    @Override
    public final boolean isBold() {
        return mIsBold;
    }

    @Override
    public final boolean isUnderline() {
        return mIsUnderline;
    }

    @Override
    public final boolean isStrikeThrough() {
        return mIsStrikeThrough;
    }

    @Override
    public final int getLeftMargin() {
        return mLeftMargin;
    }

    @Override
    public final int getRightMargin() {
        return mRightMargin;
    }

    @Override
    public final int getLeftPadding() {
        return mLeftPadding;
    }

    @Override
    public final int getRightPadding() {
        return mRightPadding;
    }

    @Override
    public final int getFirstLineIndent() {
        return mFirstLineIndent;
    }

    @Override
    public final int getLineSpacePercent() {
        return mLineSpacePercent;
    }

    /**
     * Unlike the other getters this one is not final, so a subclass may return something other
     * than the cached typeface.
     */
    @Override
    public TypefaceEntity getTypefaceEntity() {
        return mTypefaceEntity;
    }

    protected abstract int getSpaceBeforeInternal(int fontSize);

    protected abstract int getSpaceAfterInternal(int fontSize);

    protected abstract int getFontSizeInternal();

    protected abstract TypefaceEntity getTypefaceEntityInternal();

    protected abstract boolean isItalicInternal();

    protected abstract boolean isBoldInternal();

    protected abstract boolean isUnderlineInternal();

    protected abstract boolean isStrikeThroughInternal();

    protected abstract int getLeftMarginInternal(int fontSize);

    protected abstract int getRightMarginInternal(int fontSize);

    protected abstract int getLeftPaddingInternal(int fontSize);

    protected abstract int getRightPaddingInternal(int fontSize);

    protected abstract int getFirstLineIndentInternal(int fontSize);

    protected abstract int getLineSpacePercentInternal();
}
