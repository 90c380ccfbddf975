/*
 * Holds the book id, chapter id, token and signature of an offline request. The constructors and
 * setters fill these values and the getters return them unchanged, with no checks or conversion.
 */
package com.veltadex.offline;

/**
 * 离线请求信息bean
 * 
 * 
 */
public class OfflineRequestInfo {
	private String bookId;
	private String chapterId;
	private String token;
	private String signature;

	public OfflineRequestInfo() {
		
	}

	/**
	 * Leaves signature null; only setSignature fills it.
	 */
	public OfflineRequestInfo(String bookId, String chapterId, String token) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.token = token;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
