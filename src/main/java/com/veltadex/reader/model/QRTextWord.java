package com.veltadex.reader.model;

import com.veltadex.reader.paint.QRPaintContext;
import com.veltadex.utils.CharacterUtil;

/**
 * A word is a slice of a shared char array, from offset for length chars, with positions relative
 * to its chapter.
 */
public class QRTextWord extends QRTextElement {
	public final char[] chars;
	public final int offset;
	public final int length;
	private long startPos;
	private long endPos;

	public QRTextWord(char[] chars, int offset, int length, long paragraphStartOffset, long chapterStartOffset) {
		this.chars = chars;
		this.offset = offset;
		this.length = length;
		// Moves the offset from book-wide to chapter-relative. For example, a CharacterUtil result
		// of 5, paragraph start 1000 and chapter start 800 give 205.
		this.startPos = (CharacterUtil.getCharOffset(chars, offset) + paragraphStartOffset - chapterStartOffset);
	}

	public QRTextWord(char[] chars, int offset, int length, long endPos, long paragraphStartOffset, long chapterStartOffset) {
		this(chars, offset, length, paragraphStartOffset, chapterStartOffset);
		// The first constructor leaves endPos at 0; only this one sets it.
		this.endPos = (endPos + offset);
	}

	public float measure(QRPaintContext paintContext) {
		// Measures only this word's slice, not the whole array.
		return paintContext.measureChars(this.chars, this.offset, this.length);
	}

	public long getStartPos() {
		return this.startPos;
	}

	public long getEndPos() {
		return this.endPos;
	}

	public String getText() {
		return new String(this.chars, this.offset, this.length);
	}

	public String toString() {
		return new String(this.chars, this.offset, this.length);
	}
}
