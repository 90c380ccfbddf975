/*
 * Keeps one IBook together with a per-chapter cache of ChapterModel objects keyed by chapter
 * index. Text models are fetched through that cache, and clearChapters empties it.
 */
package com.veltadex.reader.model;

import android.util.SparseArray;

import com.veltadex.model.IBook;

public class BookModel
{
	private IBook book;

	private SparseArray<ChapterModel> chapters = new SparseArray<ChapterModel>();

	public BookModel(IBook book)
	{
		this.book = book;
	}

	public IBook getOldBook()
	{
		return book;
	}

	public long getBookNetId()
	{
		// With no book set, 0 stands in as the id.
		if (book != null)
			return book.getBookNetId();
		else
			return 0;
	}

	public void clearChapters()
	{
		chapters.clear();
	}

	/**
	 * The first request for an index creates and stores its ChapterModel, and later calls reuse it
	 * until clearChapters runs.
	 */
	public QRTextModel getOldTextModel(int chapterIndex)
	{
		ChapterModel chapterModel = chapters.get(chapterIndex);
		if (chapterModel == null)
		{
			chapterModel = new ChapterModel(chapterIndex);
			chapters.put(chapterIndex, chapterModel);
		}
		return chapterModel.getTextModel();
	}
}
