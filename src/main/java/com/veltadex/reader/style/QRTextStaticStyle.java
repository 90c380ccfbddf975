/*
 * Resolves a style from a description layered over its parent: each hook passes the parent's
 * current value as the default, and the description replaces it only when it holds a parseable
 * length string. Decoration flags are fixed false, and the typeface is whichever is current when
 * init() runs.
 */
package com.veltadex.reader.style;

import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.service.TypefaceServiceManager;

public class QRTextStaticStyle extends QRTextDecoratedStyle {
    private QRTextStyleDescription mDescription;

    public QRTextStaticStyle(QRTextStyle parent, QRTextStyleDescription description) {
        super(parent);
        // Must be stored before init(), because every Internal hook reads the description.
        this.mDescription = description;
        init();
    }

    @Override
    public int getFontSizeInternal() {
        // The parent size serves as both default and em basis, e.g. with an empty fontSizeStr and
        // parent size 20 the result is 20, while "1.5em" is resolved against 20.
        return mDescription.getFontSize(this.parent.getFontSize());
    }

    @Override
    protected int getFirstLineIndentInternal(int fontSize) {
        // Here em is this style's own resolved font size, not the parent's, so an em indent scales
        // with the size this description sets.
        return mDescription.getFirstLineIndent(this.parent.getFirstLineIndent(), fontSize);
    }

    @Override
    protected int getLeftMarginInternal(int fontSize) {
        return mDescription.getLeftMargin(this.parent.getLeftMargin(), fontSize);
    }

    @Override
    protected int getLeftPaddingInternal(int fontSize) {
        return mDescription.getLeftPadding(this.parent.getLeftPadding(), fontSize);
    }

    @Override
    protected int getLineSpacePercentInternal() {
        return mDescription.getLineSpacePercent(this.parent.getLineSpacePercent());
    }

    @Override
    protected int getRightMarginInternal(int fontSize) {
        return mDescription.getRightMargin(this.parent.getRightMargin(), fontSize);
    }

    @Override
    protected int getRightPaddingInternal(int fontSize) {
        return mDescription.getRightPadding(this.parent.getRightPadding(), fontSize);
    }

    @Override
    protected int getSpaceAfterInternal(int fontSize) {
        return mDescription.getSpaceAfter(this.parent.getSpaceAfter(), fontSize);
    }

    @Override
    protected int getSpaceBeforeInternal(int fontSize) {
        return mDescription.getSpaceBefore(this.parent.getSpaceBefore(), fontSize);
    }

    @Override
    protected boolean isItalicInternal() {
        // Always false, whatever the description or parent says.
        return false;
    }

    @Override
    protected boolean isBoldInternal() {
        return false;
    }

    @Override
    protected boolean isUnderlineInternal() {
        return false;
    }

    @Override
    protected boolean isStrikeThroughInternal() {
        return false;
    }

    @Override
    public boolean allowHyphenations() {
        return true;
    }

    @Override
    public byte getAlignment() {
        return 0;
    }

    @Override
    protected TypefaceEntity getTypefaceEntityInternal() {
        return TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
    }
}
