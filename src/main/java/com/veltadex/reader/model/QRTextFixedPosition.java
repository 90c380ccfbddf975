/*
 * Stores a text position as fixed paragraph, element and character indices plus a chapter id, and
 * returns them through the QRTextPosition getters. The fields are public and can be changed after
 * construction.
 */
package com.veltadex.reader.model;

public class QRTextFixedPosition extends QRTextPosition {

    public int mParagraphIndex;
    public int mElementIndex;
    public int mCharIndex;

    public int mChapterId;

    public QRTextFixedPosition(int chapterId, int paragraphIndex, int elementIndex, int charIndex) {
        this(paragraphIndex, elementIndex, charIndex);
        mChapterId = chapterId;
    }

    /**
     * Leaves mChapterId at 0, so getChapterId reports 0 unless the field is set later.
     */
    public QRTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        mParagraphIndex = paragraphIndex;
        mElementIndex = elementIndex;
        mCharIndex = charIndex;
    }

    @Override
    public int getParagraphIndex() {
        return mParagraphIndex;
    }

    @Override
    public int getElementIndex() {
        return mElementIndex;
    }

    @Override
    public int getCharIndex() {
        return mCharIndex;
    }

    @Override
    public int getChapterId() {
        return mChapterId;
    }
}
