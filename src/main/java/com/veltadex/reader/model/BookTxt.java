/*
 * IBook for plain text files, built either from explicit fields or from an OnlineTag, and
 * serializable.
 */
package com.veltadex.reader.model;

import com.veltadex.online.OnlineTag;

import java.io.Serializable;

public class BookTxt extends IBook implements Serializable
{
	private static final long serialVersionUID = -2212058193370545905L;

	public BookTxt(String name, String author, String iconUrl, int fileType, String filePath, long bookNetId)
	{
		super(name, author, iconUrl, fileType, filePath, bookNetId);
	}

	public BookTxt(OnlineTag item, int fileType)
	{
		super(item, fileType);
	}

	/**
	 * Chapter splitting is never done automatically for this book type.
	 */
	@Override
	public boolean isAutoParserChapter()
	{
		return false;
	}

}
