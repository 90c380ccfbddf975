/*
 * Collects the mode, book id, chapter id and source of a chapter request. The setters return the
 * builder so calls can be chained, and the constructor starts every string empty and the mode at
 * 0.
 */
package com.veltadex.protocol;

public final class ChapterRequestBuilder {

	/** 请求类型 */
	private int mode;

	private String bookId;
	private String chapterId;
	/** 数据源 */
	private String source;

	/** bookId默认值为"" */
	public ChapterRequestBuilder() {
		this.bookId = "";
		this.chapterId = "";
		this.source = "";
		this.mode = 0;
	}

	public final ChapterRequestBuilder setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public final ChapterRequestBuilder setBookId(String bookId) {
		// Stores the value as given, so passing null replaces the empty default.
		this.bookId = bookId;
		return this;
	}

	public final String getBookId() {
		return this.bookId;
	}

	public final ChapterRequestBuilder setChapterId(String chapterId) {
		this.chapterId = chapterId;
		return this;
	}

	public final String getChapterId() {
		return this.chapterId;
	}

	public final ChapterRequestBuilder setSource(String source) {
		this.source = source;
		return this;
	}

	public final String getSource() {
		return this.source;
	}
}
