/*
 * Text-book buffer whose copies share the source's byte array and reader.
 */
package com.veltadex.reader.file;

public class BookTxtBuff extends IBookBuff {
	@Override
	public IBookBuff duplicate() {
		return this.copy();
	}

	public BookTxtBuff() {
		buffer = new byte[bufferSize];
	}

	public BookTxtBuff copy() {
		// The copy starts with empty line lists and count 0; only the fields set below carry over.
		BookTxtBuff copy = new BookTxtBuff();
		copy.buffer = this.buffer;
		copy.startIndex = this.startIndex;
		copy.offset = this.offset;
		copy.text = this.text;
		copy.flag = this.flag;
		copy.endIndex = this.endIndex;
		copy.reader = this.reader;

		return copy;
	}

	@Override
	public Object clone() {
		return this.copy();
	}
}
