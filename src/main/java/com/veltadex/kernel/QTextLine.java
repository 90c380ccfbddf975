/*
 * A laid-out line of text with its string, height, vertical position and a title flag; only the
 * text is set by the constructor.
 */
package com.veltadex.kernel;

public class QTextLine {
	private String mLineText;
	private float mLineH;
	private float mY;
	private boolean isTitle;

	public QTextLine(String lineString) {
		mLineText = lineString;
	}

	public boolean isTitle() {
		return this.isTitle;
	}

	public void setTitle(boolean title) {
		this.isTitle = title;
	}

	public String getLineText() {
		return mLineText;
	}

	public void setLineText(String lineText) {
		mLineText = lineText;
	}

	public float getLineH() {
		return mLineH;
	}

	public void setLineH(float lineH) {
		mLineH = lineH;
	}

	public float getPosY() {
		return mY;
	}

	public void setPosY(float y) {
		mY = y;
	}
}
