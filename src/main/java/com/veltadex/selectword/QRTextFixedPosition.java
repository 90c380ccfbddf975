/*
 * Fixes a text position's three indices at construction and returns them through final getters;
 * the second constructor snapshots another position's values.
 */
package com.veltadex.selectword;

import com.veltadex.kernel.QRCommonTextPosition;

public class QRTextFixedPosition extends QRCommonTextPosition {

	public final int paragraphIndex;
	public final int lineIndex;
	public final int charIndex;

	public QRTextFixedPosition(int paragraph, int line, int offset) {
		paragraphIndex = paragraph;
		lineIndex = line;
		charIndex = offset;
	}

	public QRTextFixedPosition(QRCommonTextPosition position) {
		paragraphIndex = position.getChapterIndex();
		lineIndex = position.getParagraphIndex();
		charIndex = position.getCharIndex();
	}

	/**
	 * paragraphIndex answers as the chapter index and lineIndex as the paragraph index, mirroring
	 * the copy constructor.
	 */
	@Override
	public final int getChapterIndex() {
		return paragraphIndex;
	}

	@Override
	public final int getParagraphIndex() {
		return lineIndex;
	}

	@Override
	public final int getCharIndex() {
		return charIndex;
	}
}
