/*
 * Text element that carries an int kind code, starting as QRTextKind.NONE.
 */
package com.veltadex.reader.model;

public class QRTextControlElement extends QRTextElement {

	public int mKind = QRTextKind.NONE;

	public QRTextControlElement(int kind) {
		mKind = kind;
	}

	public int getKind(){
		return mKind;
	}
}
