/*
 * Tracks a position inside a paragraph as a paragraph cursor, an element index and a char index
 * into that element. A null paragraph cursor means the position is unset. The setters clamp
 * out-of-range indexes to the paragraph's bounds instead of failing. Moving to another paragraph
 * resets both indexes to the start.
 */
package com.veltadex.reader.model;

import com.veltadex.reader.typesetting.QRTextParagraphCursor;

public class QRTextWordCursor extends QRTextPosition {
	private QRTextParagraphCursor paragraphCursor;
	private int elementIndex;
	private int charIndex;

	/**
	 * The paragraph cursor object is shared with the source, not copied.
	 */
	public void copyFrom(QRTextWordCursor position) {
		this.paragraphCursor = position.paragraphCursor;
		this.elementIndex = position.elementIndex;
		this.charIndex = position.charIndex;
	}

	public void setParagraphCursor(QRTextParagraphCursor paragraphCursor) {
		this.paragraphCursor = paragraphCursor;
		this.elementIndex = 0;
		this.charIndex = 0;
	}

	public boolean isAtParagraphStart() {
		return (this.elementIndex == 0) && (this.charIndex == 0);
	}

	public QRTextParagraphCursor getParagraphCursor() {
		return this.paragraphCursor;
	}

	public boolean isAtParagraphEnd() {
		// The paragraph end is one past the last element, so an index equal to the element count
		// means the end.
		return (this.paragraphCursor != null) && (this.elementIndex == this.paragraphCursor.getElementCount());
	}

	public boolean isAtBookEnd() {
		return isAtParagraphEnd() && this.paragraphCursor.isLastParagraph();
	}

	@Override
	public int getParagraphIndex() {
		return this.paragraphCursor.getParagraphIndex();
	}

	@Override
	public int getElementIndex() {
		return this.elementIndex;
	}

	@Override
	public int getCharIndex() {
		return this.charIndex;
	}

	@Override
	public int getChapterId() {
		// An unset cursor reports chapter 0.
		return this.paragraphCursor != null ? this.paragraphCursor.getModel().getChapterId() : 0;
	}

	public boolean moveToNextParagraph() {
		if ((this.paragraphCursor == null) || (this.paragraphCursor.isLastParagraph())) {
			return false;
		}
		// Returns false and leaves the position unchanged when the cursor is unset or already on
		// the last paragraph.
		this.paragraphCursor = this.paragraphCursor.nextParagraph();
		moveToParagraphStart();
		return true;
	}

	public boolean moveToPreviousParagraph() {
		if ((this.paragraphCursor == null) || (this.paragraphCursor.isFirstParagraph())) {
			return false;
		}
		this.paragraphCursor = this.paragraphCursor.previousParagraph();
		moveToParagraphStart();
		return true;
	}

	/**
	 * The caller must make sure elementIndex is above 0, since it is lowered without a check.
	 */
	public void stepBackElement() {
		this.elementIndex -= 1;
		this.charIndex = 0;
	}

	public void setPosition(int elementIndex, int charIndex) {
		if (this.paragraphCursor == null)
			return;
		// The start position is accepted without asking for elements, so it also works on an empty
		// paragraph.
		if ((elementIndex == 0) && (charIndex == 0)) {
			this.elementIndex = 0;
			this.charIndex = 0;
		} else {
			elementIndex = Math.max(0, elementIndex);
			int count = this.paragraphCursor.getElementCount();
			// With 4 elements, setPosition(5, 3) lands on the paragraph end, element 4 with char
			// 0.
			if (elementIndex > count) {
				this.elementIndex = count;
				this.charIndex = 0;
			} else {
				this.elementIndex = elementIndex;
				setCharIndex(charIndex);
			}
		}
	}

	public void setParagraphIndex(int paragraphIndex) {
		if ((this.paragraphCursor == null) || (paragraphIndex == this.paragraphCursor.getParagraphIndex()))
			return;
		// The element and char indexes are kept as they are, not reset, when the paragraph
		// changes.
		this.paragraphCursor = new QRTextParagraphCursor(this.paragraphCursor.getModel(), paragraphIndex);
	}

	public void moveToParagraphStart() {
		if (this.paragraphCursor == null)
			return;
		this.elementIndex = 0;
		this.charIndex = 0;
	}

	public void moveToParagraphEnd() {
		if (this.paragraphCursor == null)
			return;
		// Unlike isAtParagraphEnd, this points at the last element itself; on a 5-char word the
		// char index becomes 4.
		this.elementIndex = (this.paragraphCursor.getElementCount() - 1);
		QRTextElement element = this.paragraphCursor.getElement(this.elementIndex);
		if ((element instanceof QRTextWord))
			this.charIndex = (((QRTextWord) element).length - 1);
		else
			this.charIndex = 0;
	}

	public void setCharIndex(int charIndex) {
		charIndex = Math.max(0, charIndex);
		this.charIndex = 0;
		if (charIndex > 0) {
			// The paragraph cursor must be set whenever charIndex is above 0.
			QRTextElement element = this.paragraphCursor.getElement(this.elementIndex);
			// A char index equal to the word length is kept. For a 5-char word, 5 is kept, while 6
			// (or any index on a non-word element) falls back to 0.
			if (((element instanceof QRTextWord)) && (charIndex <= ((QRTextWord) element).length)) {
				this.charIndex = charIndex;
			}
		}
	}

	public int getParagraphCount() {
		return this.paragraphCursor != null ? this.paragraphCursor.getParagraphCount() : 0;
	}

	public void clear() {
		this.paragraphCursor = null;
		this.elementIndex = 0;
		this.charIndex = 0;
	}

	public boolean isUnset() {
		return this.paragraphCursor == null;
	}

	/**
	 * Needs a set cursor, because the paragraph cursor is dereferenced without a check.
	 */
	public long getElementOffset() {
		return this.paragraphCursor.getCharStart(this.elementIndex);
	}

	public String toString() {
		return "QRTextWordCursor{mParagraphCursor=" + this.paragraphCursor + ", mElementIndex=" + this.elementIndex + ", mCharIndex="
				+ this.charIndex + '}';
	}

	public boolean isNullCursor() {
		return this.paragraphCursor == null;
	}

	public boolean isAtBookStart() {
		return (this.paragraphCursor != null) && (this.paragraphCursor.isFirstParagraph()) && (isAtParagraphStart());
	}
}
