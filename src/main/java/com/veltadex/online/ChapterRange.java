package com.veltadex.online;

/**
 * A run of chapters from the book info's "discount" ("index-length" pairs): the first chapter and
 * how many follow it.
 */
public class ChapterRange {
	public int index;
	public int length;
}
