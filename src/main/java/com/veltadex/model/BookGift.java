package com.veltadex.model;

/**
 * 一条赠书记录在赠言列表中的样子：同一段赠言（getGroupKey）的赠送人（getMessage）合成一组，
 * 组头写收书人（getLabel）。
 */
public class BookGift extends QRGiftBook {

	public BookGift(long bookId, String from, String to, String wishWords, long timeStamp, long sender) {
		super(bookId, from, to, wishWords, timeStamp, sender);
	}

	public String getGroupKey() {
		return getBookWishWords();
	}

	public String getMessage() {
		return getBookFrom();
	}

	public String getLabel() {
		return getBookTo();
	}

	public long getTime() {
		return getTimeStamp();
	}
}
