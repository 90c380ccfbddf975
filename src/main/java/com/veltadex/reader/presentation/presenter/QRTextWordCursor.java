/*
 * Holds a position inside a text model as three parts: a paragraph cursor, an index into that
 * paragraph's element list, and a character index within a word element. An element index equal to
 * the paragraph length marks the end of the paragraph, and both indexes zero mark its start.
 * Moving between paragraphs replaces the paragraph cursor with a freshly filled one and resets to
 * its start; word moves change only the element index. A null paragraph cursor means the position
 * is empty. getParagraphIndex, getCurrentByteOffset and setCharIndex with a positive index need it
 * to be set.
 */
package com.veltadex.reader.presentation.presenter;

import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.model.QRTextWord;

/**
 * 游标
 */
@SuppressWarnings("unused")
public class QRTextWordCursor extends QRTextPosition {

    private QRTextParagraphCursor mParagraphCursor;
    private int mElementIndex;
    private int mCharIndex;


    public void setCursor(QRTextWordCursor cursor) {
        // Copies the reference, so both cursors then share one paragraph cursor and its element
        // list.
        mParagraphCursor = cursor.mParagraphCursor;
        mElementIndex = cursor.mElementIndex;
        mCharIndex = cursor.mCharIndex;
    }

    public void setParagraphCursor(QRTextParagraphCursor paragraphCursor) {
        mParagraphCursor = paragraphCursor;
        mElementIndex = 0;
        mCharIndex = 0;
    }

    public boolean isStartOfParagraph() {
        return mElementIndex == 0 && mCharIndex == 0;
    }

    public QRTextParagraphCursor getParagraphCursor() {
        return mParagraphCursor;
    }

    /**
     * 判断是否是文章的结尾
     *
     * @return bool
     */
    public boolean isEndOfText() {
        // isEndOfParagraph is false for an empty cursor, which keeps isLast from being called on
        // null.
        return isEndOfParagraph() && mParagraphCursor.isLast();
    }

    /**
     * 判断是否是段落的结尾
     *
     * @return bool
     */
    public boolean isEndOfParagraph() {
        // The end position is one past the last element, so getTextElement returns null there.
        return mParagraphCursor != null && mElementIndex == mParagraphCursor.getParagraphLength();
    }

    /**
     * 获取段落的索引位置
     *
     * @return int
     */
    @Override
    public int getParagraphIndex() {
        return mParagraphCursor.getIndex();
    }

    @Override
    public int getElementIndex() {
        return mElementIndex;
    }

    @Override
    public int getCharIndex() {
        return mCharIndex;
    }

    /**
     * 下一个段落
     *
     * @return bool
     */
    public boolean nextParagraph() {
        // Returns false without moving when the cursor is empty or already at the last paragraph;
        // previousParagraph behaves the same way at the first.
        if (mParagraphCursor == null || mParagraphCursor.isLast()) {
            return false;
        }
        mParagraphCursor = mParagraphCursor.next();
        moveToParagraphStart();
        return true;
    }

    /**
     * 前一个段落
     *
     * @return bool
     */
    public boolean previousParagraph() {
        if (mParagraphCursor == null || mParagraphCursor.isFirst()) {
            return false;
        }
        mParagraphCursor = mParagraphCursor.previous();
        moveToParagraphStart();
        return true;
    }

    /**
     * 定位到下一个单词
     */
    public void nextWord() {
        // No bounds are checked, so callers test isEndOfParagraph or isStartOfParagraph before
        // stepping.
        ++mElementIndex;
        mCharIndex = 0;
    }

    /**
     * 定位到上一个单词
     */
    public void previousWord() {
        --mElementIndex;
        mCharIndex = 0;
    }

    /**
     * 移动到指定位置
     *
     * @param wordIndex 单词index
     * @param charIndex 字符index
     */
    public void moveTo(int wordIndex, int charIndex) {
        if (mParagraphCursor == null) {
            return;
        }
        // (0, 0) is set directly. Otherwise a negative word index becomes 0, an index past the
        // paragraph length becomes the end position with char 0, and any other index keeps its
        // char index only if setCharIndex accepts it. With length 5, moveTo(9, 3) gives element 5,
        // char 0.
        if (wordIndex == 0 && charIndex == 0) {
            mElementIndex = 0;
            mCharIndex = 0;
        } else {
            wordIndex = Math.max(0, wordIndex);//取大
            final int len = mParagraphCursor.getParagraphLength();
            if (wordIndex > len) {
                mElementIndex = len;
                mCharIndex = 0;
            } else {
                mElementIndex = wordIndex;
                setCharIndex(charIndex);
            }
        }
    }

    /**
     * 移动到段落的位置
     *
     * @param paragraphIndex index
     */
    public void moveToParagraph(int paragraphIndex) {
        // Moving to the same paragraph is a no-op that keeps the current element and char indexes;
        // an empty cursor also stays unchanged.
        if (mParagraphCursor != null && paragraphIndex != mParagraphCursor.getIndex()) {
            // The paragraph is replaced and the cursor moves to the start of the new paragraph.
            mParagraphCursor = new QRTextParagraphCursor(mParagraphCursor.getTextModel(), paragraphIndex);
            moveToParagraphStart();
        }
    }

    /**
     * 段落的开头
     */
    public void moveToParagraphStart() {
        if (mParagraphCursor != null) {
            mElementIndex = 0;
            mCharIndex = 0;
        }
    }

    /**
     * 段落的结尾
     */
    public void moveToParagraphEnd() {
        if (mParagraphCursor != null) {
            // Points at the last element, not at the end position. For an empty paragraph the
            // index becomes -1, getTextElement returns null, and the char index is 0.
            mElementIndex = mParagraphCursor.getParagraphLength() - 1;
            QRTextElement element = mParagraphCursor.getTextElement(mElementIndex);
            if (element instanceof QRTextWord) {
                mCharIndex = ((QRTextWord) element).length - 1;
            } else {
                mCharIndex = 0;
            }
        }
    }


    /**
     * 保存字符的索引
     *
     * @param charIndex index
     */
    public void setCharIndex(int charIndex) {
        // Accepts 0 through the word's length inclusive. A negative value, a value past the
        // length, or a non-word element leaves 0. For a 4-letter word, 4 is kept and 5 becomes 0.
        charIndex = Math.max(0, charIndex);
        mCharIndex = 0;
        if (charIndex > 0) {
            QRTextElement element = mParagraphCursor.getTextElement(mElementIndex);
            if (element instanceof QRTextWord) {
                if (charIndex <= ((QRTextWord) element).length) {
                    mCharIndex = charIndex;
                }
            }
        }
    }

    /**
     * 重置游标
     */
    public void reset() {
        mParagraphCursor = null;
        mElementIndex = 0;
        mCharIndex = 0;
    }

    /**
     * 游标是否是空
     *
     * @return bool
     */
    public boolean isEmpty() {
        return mParagraphCursor == null;
    }

    /**
     * 获取当前位置的字节偏移量
     *
     * @return long
     */
    public long getCurrentByteOffset() {
        // At the end of the paragraph there is no element, so the result is 0L.
        return mParagraphCursor.getWordByteOffset(mElementIndex);
    }

    @Override
    public String toString() {
        return "QRTextWordCursor{" +
                "mParagraphCursor=" + mParagraphCursor +
                ", mElementIndex=" + mElementIndex +
                ", mCharIndex=" + mCharIndex +
                '}';
    }

    public boolean isNull() {
        return mParagraphCursor == null;
    }

    /**
     * 获取chapter id
     *
     * @return int
     */
    @Override
    public int getChapterId() {
        // An empty cursor reports chapter 0.
        return mParagraphCursor != null ? mParagraphCursor.getChapterId() : 0;
    }

    public boolean isStartOfText() {
        return mParagraphCursor != null && mParagraphCursor.isFirst() && isStartOfParagraph();
    }
}
