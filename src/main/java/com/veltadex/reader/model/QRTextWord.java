package com.veltadex.reader.model;

import com.veltadex.reader.core.QRPaintContext;

import org.apache.http.util.EncodingUtils;

/**
 * A word is a slice of a shared char array (the paragraph entry's text), from offset for length
 * chars, with positions relative to its chapter.
 */
public class QRTextWord extends QRTextElement {
	public final char[] data;
	public final int offset;
	public final int length;
	private long paragraphByteOffset;
	private long wordOffsetInChapter;

	public QRTextWord(char[] data, int offset, int length, long paragraphByteOffset, long whiteByteLength, String encoding) {
		this.data = data;
		this.offset = offset;
		this.length = length;
		// The paragraph's byte offset points past the entry's leading whitespace, while the byte
		// length of data[0, offset) in the chapter's charset counts it. For example, 5 bytes before
		// the word, paragraph offset 1000 and 2 bytes of leading whitespace give 1003.
		this.paragraphByteOffset = (EncodingUtils.getBytes(new String(data, 0, offset), encoding).length + paragraphByteOffset - whiteByteLength);
	}

	public QRTextWord(char[] data, int offset, int length, long charOffset, long paragraphByteOffset, long whiteByteLength, String encoding) {
		this(data, offset, length, paragraphByteOffset, whiteByteLength, encoding);
		// The first constructor leaves the char offset at 0; only this one sets it.
		this.wordOffsetInChapter = (charOffset + offset);
	}

	public float getWidth(QRPaintContext paintContext) {
		// Measures only this word's slice, not the whole array.
		return paintContext.getStringWidth(this.data, this.offset, this.length);
	}

	/**
	 * Byte offset of the word's first char from the start of the chapter.
	 */
	public long getParagraphByteOffset() {
		return this.paragraphByteOffset;
	}

	/**
	 * Char offset of the word's first char from the start of the chapter.
	 */
	public long getWordOffsetInChapter() {
		return this.wordOffsetInChapter;
	}

	public String getText() {
		return new String(this.data, this.offset, this.length);
	}

	public String toString() {
		return new String(this.data, this.offset, this.length);
	}
}
