/*
 * Turns one paragraph of a QRTextModel into a flat list of QRTextElements: words, horizontal
 * spaces, non-breaking spaces and control elements. The constructor resolves the paragraph by
 * index and fills the list at once. A LineBreaker for the model's language decides where a run of
 * non-space characters splits into separate words. previous and next build a fresh cursor,
 * refilled from the model, for the neighbouring paragraph. The element indexes produced here are
 * the ones QRTextWordCursor stores, and the offset lookups map an index back to byte or character
 * offsets.
 */
package com.veltadex.reader.presentation.presenter;

import com.veltadex.config.Log;
import com.veltadex.reader.model.QRTextControlElement;
import com.veltadex.reader.model.QRTextControlEntry;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextEntry;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextParagraph;
import com.veltadex.reader.model.QRTextParagraphEntry;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.util.CharacterUtil;

import java.util.ArrayList;
import java.util.List;

import org.vimgadgets.linebreak.LineBreaker;

/**
 * 文本段落游标
 */
@SuppressWarnings("unused")
public class QRTextParagraphCursor {
    public static final String TAG = "QRTextParagraphCursor";

    private LineBreaker mLineBreaker;
    private QRTextModel mTextModel;
    /**
     * Index of this paragraph within mTextModel.
     */
    private int mIndex;//当前游标节点位置
    private List<QRTextElement> mTextElements = new ArrayList<>();

    /**
     * States of the scan in processTextEntry, describing the run the scan is currently in.
     */
    private static final int NO_SPACE = 0;
    private static final int SPACE = 1;
    private static final int NON_BREAKABLE_SPACE = 2;

    public QRTextParagraphCursor() {
    }

    public QRTextParagraphCursor(QRTextModel textModel, int index) {
        mTextModel = textModel;
        mIndex = index;
        mLineBreaker = new LineBreaker(textModel.getLanguage());
        final long start = System.currentTimeMillis();
        fill();
        final long finish = System.currentTimeMillis();
        Log.d(TAG, "QRTextParagraphCursor fill time = " + (finish - start));
    }


    public List<QRTextElement> getTextElements() {
        return mTextElements;
    }

    /**
     * Appends at the end, so the indexes of elements already in the list do not change.
     */
    public void addElement(QRTextElement element) {
        mTextElements.add(element);
    }

    /**
     * 填充数据
     */
    public void fill() {
        // Each text entry is split into words and spaces, and each control entry becomes exactly
        // one control element; entries of any other type add nothing. Calling fill again appends a
        // second copy unless clear is called first.
        final QRTextParagraph paragraph = mTextModel.getParagraph(mIndex);
        final List<QRTextParagraphEntry> entryList = paragraph.getParagraphEntryList();
        final int size = entryList.size();
        for (int i = 0; i < size; i++) {
            final QRTextParagraphEntry entry = entryList.get(i);

            if (entry instanceof QRTextEntry) {
                processTextEntry((QRTextEntry) entry, paragraph.getCharOffset(), paragraph.getByteOffset());
            } else if (entry instanceof QRTextControlEntry) {
                QRTextControlEntry mControlEntry = (QRTextControlEntry) entry;
                mTextElements.add(new QRTextControlElement(mControlEntry.mKind));
            }
        }
    }

    /**
     * 处理Text实体数据
     *
     * @param entry 文本文本元素
     */
    public void processTextEntry(QRTextEntry entry, int charOffset, long byteOffset) {
        final char[] data = entry.getTextData();
        final int dataLength = data.length;
        // One break code per character, filled by the line breaker; breaks[i - 1] describes the
        // boundary just before character i.
        final byte[] breaks = new byte[dataLength];
        mLineBreaker.setLineBreaks(data, 0, data.length, breaks);

        final QRTextElement hSpace = QRTextElement.HSPACE;
        final QRTextElement nbSpace = QRTextElement.NBSPACE;

        int status = NO_SPACE;//用来表示Space的三种状态
        char previousChar;
        char currentChar = 0;
        boolean previousIsLetter = false;//前一个字符是否是字母
        int wordStart = 0;
        long wordOffset = 0;
        for (int i = 0; i < dataLength; i++) {
            previousChar = currentChar;
            currentChar = data[i];
            long l = CharacterUtil.getUtf8Length(currentChar);
            // A whitespace run closes the pending word only once, while the status is still
            // NO_SPACE, and becomes a single hSpace later. For "ab  cd": at i=2 the word "ab" is
            // added, i=3 adds nothing, at i=4 an hSpace is added and wordStart becomes 4, and the
            // final switch adds "cd". The result is word, space, word.
            if (Character.isWhitespace(currentChar)) {
                // note: java.lang.Character.isWhitespace(0x00A0) returns false
                if (i > 0 && status == NO_SPACE) {
                    addWord(data, wordStart, i - wordStart, charOffset, byteOffset, entry.getWhiteByteLength());
                }
                status = SPACE;
            } else if (Character.isSpaceChar(currentChar)) {
                if (i > 0 && status == NO_SPACE) {
                    addWord(data, wordStart, i - wordStart, charOffset, byteOffset, entry.getWhiteByteLength());
                }
                mTextElements.add(nbSpace);
                if (status != SPACE) {
                    status = NON_BREAKABLE_SPACE;
                }
            } else {
                switch (status) {
                    case NO_SPACE:
                        // Inside a word the scan never splits right after '-'. Otherwise it splits
                        // at i when the breaker allows a break there, or when the previous
                        // character is a right double or single quotation mark. Where the breaker
                        // allows a break between every pair of characters, each character becomes
                        // its own word.
                        if (i > 0 && previousChar != '-') {
                            // Skips the split when the pending word would be empty.
                            if (i != wordStart) {
                                // 2: 此处不允许断行
                                if (breaks[i - 1] != 2
                                        || previousChar == '\u201d' || previousChar == '\u2019') {
                                    addWord(data, wordStart, i - wordStart, charOffset, byteOffset, entry.getWhiteByteLength());
                                    wordStart = i;
                                }
                            }
                        }
                        break;
                    case SPACE://不是NO_SPACE | NON_BREAKABLE_SPACE, 添加分隔
                        // previousIsLetter stays false until a non-space character appears in this
                        // entry, so leading whitespace yields no hSpace.
                        if (previousIsLetter) {
                            mTextElements.add(hSpace);
                        }
                        wordStart = i;
                        break;
                    case NON_BREAKABLE_SPACE:
                        // The nbSpace elements were already emitted when the spaces were scanned,
                        // so the only thing left is to start the new word.
                        wordStart = i;
                        break;
                }
                status = NO_SPACE;
                previousIsLetter = true;

            }
            wordOffset += l;
        }
        // Flushes the state left at the end of the entry: the pending word, or one trailing hSpace
        // or nbSpace.
        switch (status) {
            case NO_SPACE:
                // With empty text data the status is still NO_SPACE, so a zero-length word is
                // added.
                addWord(data, wordStart, dataLength - wordStart, charOffset, byteOffset, entry.getWhiteByteLength());
                break;
            case SPACE:
                mTextElements.add(hSpace);
                break;
            case NON_BREAKABLE_SPACE:
                mTextElements.add(nbSpace);
                break;
        }
    }

    public QRTextElement getTextElement(int index) {
        // Any index outside the list returns null, including index == size, the end-of-paragraph
        // position a word cursor can hold.
        if (index < 0 || index >= mTextElements.size()) {
            return null;
        }
        return mTextElements.get(index);
    }


    /**
     * 获取当前段落的长度
     *
     * @return int
     */
    public int getParagraphLength() {
        return mTextElements.size();
    }


    public boolean isFirst() {
        return mIndex == 0;
    }

    public boolean isLast() {
        // Uses >= so that an index past the last paragraph also counts as last.
        return mIndex + 1 >= mTextModel.getParagraphsNumber();
    }

    public QRTextParagraphCursor previous() {
        // Returns a new, refilled cursor each time, or null at the first paragraph; next behaves
        // the same way at the last paragraph.
        return isFirst() ? null : new QRTextParagraphCursor(mTextModel, mIndex - 1);
    }

    public QRTextParagraphCursor next() {
        return isLast() ? null : new QRTextParagraphCursor(mTextModel, mIndex + 1);
    }

    public QRTextParagraph getParagraph() {
        return mTextModel.getParagraph(mIndex);
    }

    private void addWord(char[] data, int offset, int len, long charOffset, long paragraphOffset, long whiteByteLength) {
        // offset and len are positions in data. The word also carries the paragraph's char and
        // byte offsets, the entry's white byte length and the model's encoding.
        QRTextWord word = new QRTextWord(data, offset, len, charOffset, paragraphOffset, whiteByteLength, mTextModel.getEncoding());
        mTextElements.add(word);
    }

    public int getIndex() {
        return mIndex;
    }

    public void clear() {
        // Leaves the element list empty until fill runs again.
        mTextElements.clear();
    }

    public QRTextModel getTextModel() {
        return mTextModel;
    }

    /**
     * 查找当前段落内当前位置的游标索引
     *
     * @param point 段落偏移
     * @return 索引位置
     */
    public int findElementIndex(long point) {
        // A linear scan that returns the first word whose paragraph byte offset lies beyond point;
        // non-word elements are skipped. For words at offsets 0, 10 and 20, point 12 yields the
        // index of the word at 20. The result is -1 when no word starts after point.
        for (int i = 0; i < mTextElements.size(); i++) {
            final QRTextElement element = mTextElements.get(i);
            if (element instanceof QRTextWord) {
                if (point < ((QRTextWord) element).getParagraphByteOffset()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public long getWordByteOffset(int elementIndex) {
        QRTextElement element = getTextElement(elementIndex);
        // An out-of-range index gives 0L, and a non-word element falls back to the paragraph's
        // byte offset; getWordOffset uses the paragraph's char offset in the same way.
        return element != null ? (element instanceof QRTextWord ? ((QRTextWord) element).getParagraphByteOffset() : getParagraph().getByteOffset()) : 0L;
    }

    public long getWordOffset(int elementIndex) {
        QRTextElement element = getTextElement(elementIndex);
        return element != null ? (element instanceof QRTextWord ? ((QRTextWord) element).getWordOffsetInChapter() : getParagraph().getCharOffset()) : 0L;
    }

    public String getTextByStartAndEnd(int start, int end) {
        // start is inclusive and end is exclusive, and only word texts are joined, with no
        // separator in place of spaces. Out-of-range bounds, or start >= end, give an empty
        // string.
        if (start < 0 || end > mTextElements.size()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            final QRTextElement element = mTextElements.get(i);
            if (element instanceof QRTextWord) {
                sb.append(((QRTextWord) element).getText());
            }
        }
        return sb.toString();
    }

    public int getChapterId() {
        return mTextModel.getChapterId();
    }

    @Override
    public String toString() {
        return "QRTextParagraphCursor{" +
                "mIndex=" + mIndex +
                '}';
    }
}
