/*
 * Abstract base that keeps the given text for subclasses to work on.
 */
package com.veltadex.reader.typesetting;

public abstract class FormatParse {
	protected String text;

	public FormatParse(String text) {
		super();
		this.text = text;
	}

}
