package com.veltadex.reader.model;

/**
 * Pairs an offset with a page index; both start at -1.
 */
public class TruePageCalForTxt {

	public long offset = -1L;

	public int pageIndex = -1;
}
