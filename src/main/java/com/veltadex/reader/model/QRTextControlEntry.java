/*
 * Paragraph entry that carries only an int kind code.
 */
package com.veltadex.reader.model;

public class QRTextControlEntry extends QRTextParagraphEntry {

	public int mKind;

	public QRTextControlEntry(int kind) {
		mKind = kind;
	}

}
