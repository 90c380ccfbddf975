/*
 * Holds a line's text with a width, a height and a last-line flag set after construction; only the
 * text can be read back.
 */
package com.veltadex.reader.model;

public class QTextLine {
	private String text;
	private boolean lastLine;
	private float width;
	private float height;

	public QTextLine(String text) {
		this.text = text;
	}

	public void setLastLine(boolean lastLine) {
		this.lastLine = lastLine;
	}

	public String getText() {
		return this.text;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
