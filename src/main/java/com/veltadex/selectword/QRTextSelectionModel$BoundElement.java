package com.veltadex.selectword;

import com.veltadex.kernel.QRCommonTextPosition;
import com.veltadex.kernel.QTextPosition;

/**
 * Each instance owns its QTextPosition. The setters write into it rather than replacing it.
 */
public final class QRTextSelectionModel$BoundElement extends QRCommonTextPosition {

    QTextPosition position = new QTextPosition();

    public void clear() {}

    public QTextPosition getPosition() {
        return position;
    }

    public void setPosition(final QTextPosition pos) {
        position.copyFrom(pos);
    }

    void copyFrom(final QRTextSelectionModel$BoundElement e) {
        position.copyFrom(e.getPosition());
    }

    /**
     * Equality is whatever QTextPosition.equals decides.
     */
    public boolean samePosition(final QRTextSelectionModel$BoundElement e) {
        return position.equals(e.getPosition());
    }

    /**
     * Page index is reported as chapter and line index as paragraph.
     */
    @Override
    public final int getChapterIndex() {
        return position.getPageIndex();
    }

    @Override
    public final int getParagraphIndex() {
        return position.getLineIndex();
    }

    @Override
    public final int getCharIndex() {
        return position.getCharIndex();
    }
}
