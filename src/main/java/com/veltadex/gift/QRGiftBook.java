/*
 * Value holder for one gift book. It has no setters. The constructor turns null name, author and
 * category into "", so those getters never return null, and groups keyed by category never see a
 * null key.
 */
package com.veltadex.gift;

public class QRGiftBook {
	private long bookId;
	private String bookName = "";
	private String author = "";
	private String category = "";
	private long updateTime;
	@SuppressWarnings("unused")
	private long sequence;

	public QRGiftBook(long bookId, String bookName, String author, String category, long updateTime, long sequence) {
		this.bookId = bookId;
		this.bookName = bookName == null ? "" : bookName;
		this.author = author == null ? "" : author;
		this.category = category == null ? "" : category;
		this.updateTime = updateTime;
		this.sequence = sequence;
	}

	public long getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getAuthor() {
		return author;
	}

	public String getCategory() {
		return category;
	}

	public long getUpdateTime() {
		return updateTime;
	}

}
