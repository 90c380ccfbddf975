/*
 * Serializable layout record for one page: font size, page number, chapter index and four integer
 * lists that start empty.
 */
package com.veltadex.reader.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page implements Serializable
{

	public int fontSize;
	public int pageNum;

	public List<Integer> paragraphIndexList = new ArrayList<Integer>();
	public List<Integer> elementIndexList = new ArrayList<Integer>();
	public List<Integer> charIndexList = new ArrayList<Integer>();
	public List<Integer> pageHeightList = new ArrayList<Integer>();
	public int chapterIndex; // current chapter

}
