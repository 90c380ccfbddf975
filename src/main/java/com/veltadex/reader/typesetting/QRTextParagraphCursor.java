/*
 * Turns one paragraph of a QRTextModel into a flat list of elements in text order: words, SPACE
 * and LINE_BREAK markers, and control elements. Constructing it with a model fills the list at
 * once, using a line breaker for the model's language to decide where runs of letters split into
 * separate words. Neighbouring paragraphs are reached by building new cursors, each refilled from
 * the model. Element indices map back to text positions through getCharStart and getCharEnd.
 */
package com.veltadex.reader.typesetting;

import com.veltadex.config.Log;
import com.veltadex.reader.model.QRTextControlElement;
import com.veltadex.reader.model.QRTextControlEntry;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextEntry;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextParagraph;
import com.veltadex.reader.model.QRTextParagraphEntry;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.utils.CharacterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 段游标
 */
public class QRTextParagraphCursor {
    private QRTextModel model;
    private List<QRTextElement> elements = new ArrayList<>();
    private int paragraphIndex;
    /**
     * Built from the model's language; supplies the per-character break flags used by addWords.
     */
    private org.vimgadgets.linebreak.LineBreaker lineBreaker;
    /**
     * Leaves model unset and elements empty; fillElements and the navigation methods need the
     * other constructor.
     */
    public QRTextParagraphCursor() {
    }

    public QRTextParagraphCursor(QRTextModel model, int paragraphIndex) {
        this.model = model;
        this.paragraphIndex = paragraphIndex;
        this.lineBreaker = new org.vimgadgets.linebreak.LineBreaker(model.getLanguage());
        // Fill time is logged on every construction, including each previousParagraph or
        // nextParagraph call.
        long start = System.currentTimeMillis();
        fillElements();
        Log.e("QRTextParagraphCursor", "QRTextParagraphCursor fill time = " + (System.currentTimeMillis() - start));
    }

    public List<QRTextElement> getElements() {
        return elements;
    }

    /**
     * Text entries become words and markers, control entries one QRTextControlElement each;
     * calling it again appends to the existing list.
     */
    public void fillElements() {
        QRTextParagraph paragraph = model.getParagraph(paragraphIndex);
        List<QRTextParagraphEntry> paragraphEntries = paragraph.getEntries();
        int size = paragraphEntries.size();
        for (int i = 0; i < size; i++) {
            QRTextParagraphEntry entry = paragraphEntries.get(i);
            if (entry instanceof QRTextEntry) {
                addWords((QRTextEntry) entry, paragraph.getChapterIndex(), paragraph.getTextOffset());
            } else if (entry instanceof QRTextControlEntry) {
                QRTextControlEntry controlEntry = (QRTextControlEntry) entry;
                elements.add(new QRTextControlElement(controlEntry.kind));
            }
        }
    }

    /**
     * State machine over the characters: actionOnSpace is 0 inside a word, 1 after a whitespace
     * character, and 2 after a space character that is not whitespace, such as U+00A0.
     */
    public void addWords(QRTextEntry entry, int chapterIndex, long textOffset) {
        final char[] data = entry.getData();
        final int dataLen = data.length;
        // One break flag per character from the line breaker; all stay 0 for empty data.
        byte[] spaceFlags = new byte[dataLen];
        if (dataLen > 0) {
            lineBreaker.setLineBreaks(data, 0, dataLen, spaceFlags);
        }

        QRTextElement LINE_BREAK = QRTextElement.LINE_BREAK;
        QRTextElement SPACE = QRTextElement.SPACE;

        int lastWordStart = 0;
        char lastChar = 0;
        boolean hasWasSpace = false;
        long wordSignature = 0;
        int actionOnSpace = 0;
        for (int i = 0; i < dataLen; ++i) {
            char ch = data[i];
            long mask = CharacterUtil.getCharMask(ch);
            // Whitespace ends the current word but emits nothing yet; the marker is decided when
            // the next visible character or the end arrives.
            if (Character.isWhitespace(ch)) {
                if (i > 0 && actionOnSpace == 0) {
                    addWord(data, lastWordStart, i - lastWordStart, chapterIndex, textOffset, entry.getParagraphIndex());
                }
                actionOnSpace = 1;
            } else if (Character.isSpaceChar(ch)) {
                // Other space characters end the word and emit SPACE at once; a pending whitespace
                // state (1) is kept, so a LINE_BREAK still follows.
                if (i > 0 && actionOnSpace == 0) {
                    addWord(data, lastWordStart, i - lastWordStart, chapterIndex, textOffset, entry.getParagraphIndex());
                }
                elements.add(SPACE);
                if (actionOnSpace != 1) {
                    actionOnSpace = 2;
                }
            } else {
                switch (actionOnSpace) {
                    case 0:
                        // Inside a run, a new word starts at i unless the previous character is
                        // '-' or spaceFlags[i - 1] is 2; a closing quote before i allows the split
                        // anyway. So a run splits into one word per character wherever the flag
                        // before each is not 2.
                        if (i > 0 && (lastChar != '-') && i != lastWordStart && (spaceFlags[i - 1] != 2 || lastChar == '”' || lastChar == '’')) {
                            addWord(data, lastWordStart, i - lastWordStart, chapterIndex, textOffset, entry.getParagraphIndex());
                            lastWordStart = i;
                        }
                        break;
                    case 1:
                        // A whitespace run becomes LINE_BREAK only if a visible character came
                        // before it, so leading whitespace emits nothing.
                        if (hasWasSpace) {
                            elements.add(LINE_BREAK);
                        }
                        lastWordStart = i;
                        break;
                    case 2:
                        lastWordStart = i;
                }
                actionOnSpace = 0;
                hasWasSpace = true;
            }
            wordSignature += mask;
            lastChar = ch;
        }
        // Flush the tail: the last word, or the marker for trailing blanks; empty data still
        // yields one zero-length word.
        switch (actionOnSpace) {
            case 0:
                addWord(data, lastWordStart, dataLen - lastWordStart, chapterIndex,
                        textOffset, entry.getParagraphIndex());
                break;
            case 1:
                elements.add(LINE_BREAK);
                break;
            case 2:
                elements.add(SPACE);
                break;
        }
    }

    /**
     * Returns null outside 0..size-1.
     */
    public QRTextElement getElement(int index) {
        return (index >= 0 && index < elements.size()) ? elements.get(index) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public boolean isFirstParagraph() {
        return paragraphIndex == 0;
    }

    public boolean isLastParagraph() {
        return paragraphIndex + 1 >= model.size();
    }

    /**
     * Each call builds and fills a new cursor; returns null at the first paragraph, and
     * nextParagraph does the same at the last.
     */
    public QRTextParagraphCursor previousParagraph() {
        return isFirstParagraph() ? null : new QRTextParagraphCursor(model, paragraphIndex - 1);
    }

    public QRTextParagraphCursor nextParagraph() {
        return isLastParagraph() ? null : new QRTextParagraphCursor(model, paragraphIndex + 1);
    }

    public QRTextParagraph getParagraph() {
        return model.getParagraph(paragraphIndex);
    }

    private void addWord(char[] data, int offset, int length, long chapterIndex, long textOffset, long paragraphIndex) {
        final QRTextWord word = new QRTextWord(data, offset, length, chapterIndex, textOffset, paragraphIndex);
        elements.add(word);
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public QRTextModel getModel() {
        return model;
    }

    /**
     * A word gives its start position, markers and control elements give the paragraph's text
     * offset, and an out-of-range index gives 0.
     */
    public long getCharStart(int elementIndex) {
        QRTextElement element = getElement(elementIndex);
        if (element != null) {
            if (element instanceof QRTextWord) {
                QRTextWord textWord = (QRTextWord) element;
                return textWord.getStartPos();
            } else {
                // 获取当前段落首字符
                return getParagraph().getTextOffset();
            }
        }
        return 0;
    }

    /**
     * As getCharStart, but a word gives its end position.
     */
    public long getCharEnd(int elementIndex) {
        QRTextElement element = getElement(elementIndex);
        if (element != null) {
            if (element instanceof QRTextWord) {
                QRTextWord textWord = (QRTextWord) element;
                return textWord.getEndPos();
            } else {
                return getParagraph().getTextOffset();
            }
        }
        return 0;
    }

    /**
     * Joins the text of word elements in [startPos, endPos); markers add nothing, and an
     * out-of-range bound gives an empty string.
     */
    public String getText(int startPos, int endPos) {
        String pText = "";
        if (startPos >= 0 && endPos <= elements.size()) {
            StringBuilder sb = new StringBuilder();
            for (int i = startPos; i < endPos; i++) {
                QRTextElement element = elements.get(i);
                if (element instanceof QRTextWord) {
                    sb.append(((QRTextWord) element).getText());
                }
            }
            pText = sb.toString();
        }
        return pText;
    }

    public int getParagraphCount() {
        return model.getParagraphCount();
    }

    @Override
    public String toString() {
        return "QRTextParagraphCursor{" +
                "mIndex=" + paragraphIndex +
                '}';
    }
}
