/*
 * Holds a type, which defaults to 1, and start and end text positions.
 */
package com.veltadex.reader.model;

public class Note
{
	private int type = 1;

	QTextPosition start = new QTextPosition();
	QTextPosition end = new QTextPosition();

}
