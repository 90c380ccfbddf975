package com.veltadex.online;

/**
 * 在线书目录中的一章，按章号排序。价格为 0 的章节免费。
 */
public class OnlineChapter implements Comparable<OnlineChapter> {
	private long bookId;
	private int chapterId;
	private String chapterName = "";
	private long words;
	private int price;
	private String chapterMD5;
	private long feeWords;
	private String bookName = "";
	private int uuid;

	public OnlineChapter() {
	}

	public OnlineChapter(int chapterId) {
		this.chapterId = chapterId;
	}

	public OnlineChapter(int chapterId, String chapterName, long words, int price) {
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.words = words;
		this.price = price;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public long getWords() {
		return words;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean getBooleanIsFree() {
		return price == 0;
	}

	/**
	 * 1 for a free chapter, 0 for a paid one (the "isfree" of the book info).
	 */
	public int getIntIsFree() {
		return price == 0 ? 1 : 0;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public long getFeeWords() {
		return feeWords;
	}

	public void setFeeWords(long feeWords) {
		this.feeWords = feeWords;
	}

	/**
	 * The chapter's id in the store's bought list (buyChapters).
	 */
	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public String getChapterMD5() {
		return chapterMD5;
	}

	public void setChapterMD5(String chapterMD5) {
		this.chapterMD5 = chapterMD5;
	}

	@Override
	public int compareTo(OnlineChapter another) {
		return Integer.compare(chapterId, another.chapterId);
	}
}
