/*
 * Holds one book gift: the book id, the from and to text, the wish words, a timestamp and the
 * sender id. The constructor turns null strings into "", but the setters store whatever they are
 * given.
 */
package com.veltadex.model;

public class QRGiftBook 
{
	private long mSender;
	private long mBookId = 0;
	private String mBookFrom = "";
	private String mBookTo = "";
	private String mBookWishWords = "";
	private long mTimeStamp = 0;
	
	public QRGiftBook(long nBookId,String sBookFrom,String sBookTo ,String sBookWishWords, long timeStamp, long sendId)
	{
		this.mBookId = nBookId;
		this.mBookFrom = sBookFrom == null ? "" : sBookFrom;
		this.mBookTo = sBookTo == null ? "" : sBookTo;
		this.mBookWishWords = sBookWishWords == null ? "" : sBookWishWords;
		this.mTimeStamp = timeStamp;
		this.mSender= sendId;
	}
	
	public long getBookId() {
		return mBookId;
	}

	public void setBookId(long bookGUId) {
		this.mBookId = bookGUId;
	}

	/**
	 * The sender is only set in the constructor, since no setter exists.
	 */
	public long getSender() {
		return mSender;
	}

	public String getBookFrom() {
		return mBookFrom;
	}

	public void setBookFrom(String bookFrom) {
		this.mBookFrom = bookFrom;
	}

	public String getBookTo() {
		return mBookTo;
	}

	public void setBookTo(String bookTo) {
		this.mBookTo = bookTo;
	}

	public String getBookWishWords() {
		return mBookWishWords;
	}

	public void setBookWishWords(String bookWishWords) {
		this.mBookWishWords = bookWishWords;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}

}
