/*
 * Mutable holder for one online book's details, reading state, timestamps and lists of tags,
 * bookmarks and chapters. Apart from addChapters, every method only stores or returns a field,
 * with no validation.
 */
package com.veltadex.online;

import java.util.Iterator;
import java.util.List;

public final class OnlineBook
{
	private List tags;
	private String cover;
	private String author;
	private String title;

	private int flags;

	private int wordCount;
	
	private int pages;
	private int total;

	private float scale;
	private int progress;
	private int index;
	private int mode;

	private long updateTime;
	/**
	 * Starts at -1 rather than 0, so getTimestamp returns -1 until setTimestamp is called.
	 */
	private long timestamp = -1;

	private List bookmarks;
	private List chapters;
	private String sourceUrl;

	public List getBookmarks()
	{
		return bookmarks;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void setPages(int pages)
	{
		this.pages = pages;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setBookmarks(List bookmarks)
	{
		this.bookmarks = bookmarks;
	}

	public List getChapters()
	{
		return this.chapters;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	/**
	 * Keeps the given list itself, not a copy, so later addChapters calls also change the caller's
	 * list.
	 */
	public void setChapters(List chapters)
	{
		this.chapters = chapters;
	}

	public int getPages()
	{
		return pages;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public void setCover(String cover)
	{
		this.cover = cover;
	}

	/**
	 * Appends each element in order to the current chapters list. A null chapters field throws
	 * NullPointerException, and a non-OnlineChapter element throws ClassCastException after
	 * earlier elements were already added. Duplicates are not filtered.
	 */
	public void addChapters(List chapterList)
	{
		for (Iterator it = chapterList.iterator(); it.hasNext();)
		{
			OnlineChapter chapter = (OnlineChapter) it.next();
			chapters.add(chapter);
		}
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public void setSourceUrl(String sourceUrl)
	{
		this.sourceUrl = sourceUrl;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setWordCount(int wordCount)
	{
		this.wordCount = wordCount;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getProgress()
	{
		return progress;
	}

	public int getTotal()
	{
		return total;
	}

	public List getTags()
	{
		return tags;
	}

	public int getWordCount()
	{
		return wordCount;
	}

	public int getIndex()
	{
		return index;
	}

	public float getScale()
	{
		return scale;
	}

	public int getMode()
	{
		return mode;
	}

	public String getSourceUrl()
	{
		return sourceUrl;
	}

}
